#!/bin/bash
# Run by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, links the app's and the AARs' resources with Debian's aapt (v1) into R classes and
# target/resources.ap_, writes Robolectric's test_config.properties, and makes the self-signed
# certificate that the backend stand-in (stubs/backend) serves https with.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/aar-unpacked" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

mkdir -p "$ROOT/src/main/assets"
extra=$(IFS=:; echo "${packages[*]}"):com.zalsario.nsc:com.zalsario.htupay
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res_args[@]}" \
  -A "$ROOT/src/main/assets" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
# The pom's exclude of src/main/java/androidx/cardview/R.java drops the generated one as well (the
# pattern matches in every source root), so the generated androidx.cardview.R is compiled here.
javac --release 11 -d "$T/classes" "$T/generated-sources/r/androidx/cardview/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.zalsario.upay
EOF

# The backend stand-in's certificate: every https host in stubs/hosts in its SAN.
if [ ! -f "$T/backend-truststore.p12" ]; then
  san=$(awk '!/^#/ && NF > 1 {print "dns:" $2}' "$ROOT/stubs/hosts" | paste -sd, -)
  keytool -genkeypair -keystore "$T/backend-keystore.p12" -storetype PKCS12 -storepass changeit \
    -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "san=$san,ip:127.0.0.1" >/dev/null 2>&1
  keytool -exportcert -keystore "$T/backend-keystore.p12" -storepass changeit -alias backend \
    -file "$T/backend.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/backend-truststore.p12" -storetype PKCS12 \
    -storepass changeit -alias backend -file "$T/backend.cer" >/dev/null 2>&1
fi

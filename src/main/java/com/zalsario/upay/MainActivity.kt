/*
 * Defines an Android activity that runs Flutter content entirely through inherited FlutterActivity
 * behavior.
 */
package com.zalsario.upay

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()

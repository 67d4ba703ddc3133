/*
 * Feeds a list view with outage rows built from sixteen parallel string lists, where entry i of
 * every list describes row i. The constructor copies each list, and getCount uses the feeder-name
 * list alone, so every list that getView indexes must have at least that many entries. getView
 * inflates a row, sets fixed English labels and colours, fills values by position, and picks a
 * type label and remark from the tripping type. showMessage and affectedarea are separate helpers:
 * affectedarea sends a GET with Volley and passes only failures on to showMessage.
 */
package com.zalsario.htupay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListDataAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each list below is the adapter's own copy taken in the constructor, indexed by row position.
     */
    public ArrayList<String> mfeeder_name;
    public ArrayList<String>    mfeeder_code_list;
    public ArrayList<String>    mcircle_name_list;
    public ArrayList<String>  mdivision_name_list;
    public ArrayList<String>  mstart_time;
    public ArrayList<String>  mend_time;
    public ArrayList<String> msubstation;
    public ArrayList<String>   mduration;
    public ArrayList<String>    mtripping_type;
    public ArrayList<String>    mtripping_reason;
    public ArrayList<String> mremark;
    public ArrayList<String>    mactive;
    public ArrayList<String>    mrid ;

    public ArrayList<String> mfeeder_manager_number;
    public ArrayList<String>    mfeeder_manager_name;
    public ArrayList<String> mdc_code_list;


    RelativeLayout layout1;

    /**
     * Parameter order differs from the field order: remark comes before tripping_reason here, so
     * callers must pass them in exactly this order or the two columns swap.
     */
    public ListDataAdapter(Context mContext, ArrayList<String> feeder_name,
                           ArrayList<String> feeder_code_list, ArrayList<String> circle_name_list,
                           ArrayList<String>  division_name_list, ArrayList<String> start_time, ArrayList<String> end_time,
                           ArrayList<String> substation, ArrayList<String> duration, ArrayList<String> tripping_type,
                           ArrayList<String> remark, ArrayList<String> tripping_reason, ArrayList<String> active,
                           ArrayList<String> rid,ArrayList<String> feeder_manager_number,ArrayList<String> feeder_manager_name,ArrayList<String> dc_code_list )
    {
        this.mContext = mContext;

        // Copying fixes the row set at construction; adding to the caller's lists afterwards is
        // not seen by this adapter.
        this.mfeeder_name     =new ArrayList<String>(feeder_name);
        this.mfeeder_code_list=new ArrayList<String>(feeder_code_list);
        this.mcircle_name_list=new ArrayList<String>(circle_name_list);
        this.mdivision_name_list=new ArrayList<String>(division_name_list);
        this.mstart_time=new ArrayList<String>(start_time);
        this.mend_time=new ArrayList<String>(end_time);
        this.msubstation=new ArrayList<String>(substation);
        this.mduration=new ArrayList<String>(duration);
        this.mtripping_type=new ArrayList<String>(tripping_type);
        this.mtripping_reason=new ArrayList<String>( tripping_reason);
        this.mremark=new ArrayList<String>( remark);
        this.mactive=new ArrayList<String>( active);

        this.mrid=new ArrayList<String>( rid);
        this.mfeeder_manager_number=new ArrayList<String>(feeder_manager_number);
        this.mfeeder_manager_name=new ArrayList<String>(feeder_manager_name);
        this.mdc_code_list=new ArrayList<String>(dc_code_list);
    }

    @Override
    public int getCount() {
        // Only the feeder-name list sets the row count; a shorter list in any other column makes
        // getView throw for the last rows.
        return mfeeder_name.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself, not row data, so callers needing the row's values
        // must read the public lists by index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the order of the lists changes.
        return i;
    }


    /**
     * Reassigned on every getView call, so it always refers to the button of the row built most
     * recently, not to any fixed row.
     */
    public Button btnAction;


    String language;

    private String msg1, msg2,button_ok,alert;



    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view passed in is not reused, so every call inflates and styles a
        // completely new row.
        View row = mInflater.inflate(R.layout.custom_layout_htupay, viewGroup, false);

        TextView feeder_name = row.findViewById(R.id.feeder_name);
        TextView start_time = row.findViewById(R.id.start_time);
        TextView end_time = row.findViewById(R.id.end_time);
        TextView circle_name = row.findViewById(R.id.circle_name);
        TextView division_name = row.findViewById(R.id.division_name);
        TextView duration = row.findViewById(R.id.duration);
        TextView tripping_type = row.findViewById(R.id.tripping_type);
        TextView planned_remark = row.findViewById(R.id.planned_remark);

        TextView txt_feeder_name = row.findViewById(R.id.txt_feeder_name);
        TextView txt_start_end_time = row.findViewById(R.id.txt_start_end_time);
        TextView txt_end_time = row.findViewById(R.id.txt_end_time);
        TextView txt_duration = row.findViewById(R.id.txt_duration);
        TextView txt_tripping_type = row.findViewById(R.id.txt_tripping_type);
        TextView txt_planned_type = row.findViewById(R.id.txt_planned_type);

        btnAction =  row.findViewById(R.id.btnAction);


        // Keeps the saved language in the field, falling back to "hi" when nothing has been stored
        // under the "Language" preferences.
        SharedPreferences shared1 = mContext.getSharedPreferences("Language", Context.MODE_PRIVATE);
        language = shared1.getString("language", "hi");

        txt_feeder_name.setText("Feeder:");
        txt_start_end_time.setText("Shutdown Time:");
        txt_end_time.setText("Expected Restore Time:");
        txt_duration.setText("Duration:");
        txt_tripping_type.setText("Shutdown Type:");
        txt_planned_type.setText("Shutdown Reason:");
        btnAction.setText("More Information");

        row.setBackgroundColor(ContextCompat.getColor(mContext, R.color.switch_thumb_disabled_material_light));
        feeder_name.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));
        start_time.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));
        end_time.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));
        circle_name.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));
        division_name.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));
        duration.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));
        tripping_type.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));
        planned_remark.setTextColor(ContextCompat.getColor(mContext, R.color.abc_search_url_text_normal));


        btnAction.setBackgroundColor(ContextCompat.getColor(mContext, R.color.error_color_material_dark1));
        btnAction.setBackgroundColor(ContextCompat.getColor(mContext, R.color.button_color_list_view));

        // Each get(position) throws IndexOutOfBoundsException if that list holds fewer entries
        // than the feeder-name list.
        circle_name.setText(mcircle_name_list.get(position));
        division_name.setText(mdivision_name_list.get(position));
        feeder_name.setText(mfeeder_name.get(position));

        start_time.setText(mstart_time.get(position));
        end_time.setText(mend_time.get(position));
        duration.setText(mduration.get(position));

        // Chooses the type label and which remark column to show. For example, "1" gives PLANNED
        // OUTAGE with mremark, and "2" gives UN PLANNED OUTAGE with mremark. Any other value, such
        // as "3" or "", gives TRIPPING with mtripping_reason. A null entry throws
        // NullPointerException on equals.
        String s = mtripping_type.get(position);
        if(s.equals("1"))
        {
            tripping_type.setText("PLANNED OUTAGE");
            planned_remark.setText(mremark.get(position));

        }
        else if(s.equals("2"))
        {
            tripping_type.setText("UN PLANNED OUTAGE");
            planned_remark.setText(mremark.get(position));
        }
        else
        {
            tripping_type.setText("TRIPPING");
            planned_remark.setText(mtripping_reason.get(position));
        }



        // Because position is final, each listener reads the id and feeder code of the row it was
        // attached to, not whichever row was built last.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String str_id = mrid.get(position);
                String str_code = mfeeder_code_list.get(position);
            }
        });

        //returns the view for the current row
        return row;
    }


    /**
     * Shows a cancelable dialog. button_ok is never assigned, so the dialog has no positive button.
     * mContext must be able to host a dialog, such as an Activity.
     */
    public void showMessage(String title,String Message){

        // Building a dialog needs a context that can show windows, so the adapter's context is
        // used directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);

        // Tapping an AlertDialog button dismisses the dialog by itself, so the empty handler still
        // closes it.
        builder.setPositiveButton(button_ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.show();}



    /**
     * Each call creates its own request queue and issues a GET to url. The success callback does
     * nothing with the response body, and only failures produce visible output, through
     * showMessage.
     */
    public void affectedarea( String url, final int feader) {

        try {

            RequestQueue requestQueue = Volley.newRequestQueue(mContext);

            JSONObject postparams = new JSONObject();
            postparams.put("Title", "Android Volley Demo");
            postparams.put("Author", "Sample Author");
            String requestBody = postparams.toString();

            StringRequest jsonOblect = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley delivers this callback on the main thread, so showMessage can build
                    // and show its dialog from here. The message is the error's toString text.
                    showMessage(alert, error.toString());
                }
            });

            requestQueue.add(jsonOblect);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

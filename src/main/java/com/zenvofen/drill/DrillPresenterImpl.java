/*
 * Loads drill data and resolves drill live URLs with AQuery, and reports the results to a
 * DrillView. getDrillData adds the application's shared URL parameters to a configured endpoint.
 * getDrillUrl requests the URL exactly as the caller gives it. Both methods parse the body as JSON
 * and treat a "status" of 200 as success, reading their payload from "attachment". getDrillData
 * reports a null body, a body that is not JSON or a non-200 status through reqFaild. getDrillUrl
 * calls reqFaild only for a non-200 status.
 */
package com.zenvofen.drill;

import android.content.Context;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.DrillEntity;
import com.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class DrillPresenterImpl implements DrillPresenter {

    private AQuery mAQuery;
    private Context mContext;
    private DrillView drillView;
    public DrillPresenterImpl(Context context, DrillView view){
        mContext = context;
        drillView = view;
        mAQuery = new AQuery(context);
    }
    @Override
    public void getDrillData() {
        String url = Config.MY_DRILL_URL;
        // The parameter map comes from the application object, so the request carries whatever
        // common fields it provides.
        HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
        url = HttpUtil.buildURL(map, url);
        mAQuery.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String body, AjaxStatus status) {
                try {
                    JSONObject json = new JSONObject(body);
                    // optInt returns 0 when "status" is missing, so a body without it takes the
                    // failure branch.
                    if (json.optInt("status") == 200) {
                        try {
                            DrillEntity entity = new DrillEntity();
                            // A missing "attachment" gives null here; what happens then depends on
                            // DrillEntity.parseData, and any exception it throws ends in
                            // reqFaild("请求失败").
                            JSONObject jsonObject = json.optJSONObject("attachment");
                            entity.parseData(jsonObject);
                            drillView.getDrillData(entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(drillView != null){
                                drillView.reqFaild("请求失败");
                            }
                        }

                    } else {
                        if(drillView != null){
                            drillView.reqFaild("请求失败,请检查网络");
                        }
                    }
                } catch (Exception e) {
                    // No body (network error) or one that is not JSON.
                    e.printStackTrace();
                    if(drillView != null){
                        drillView.reqFaild("请求失败,请检查网络");
                    }
                }
            }
        });
    }

    @Override
    public void getDrillUrl(String url){
        // No common parameters are added; the caller's URL must already be complete.
        mAQuery.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String body, AjaxStatus status) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("status") == 200) {
                        if(drillView != null){
                            // A response without "attachment" throws here, and the outer catch
                            // only prints the trace, so the view gets no callback.
                            String liveUrl = json.optJSONObject("attachment").optString("liveUrl");
                            drillView.getDrillUrl(liveUrl);
                        }

                    } else {
                        if(drillView != null){
                            drillView.reqFaild("请求失败,请检查网络");
                        }
                    }
                } catch (Exception e) {
                    // A null or non-JSON body also lands here without any view callback.
                    e.printStackTrace();
                }
            }
        });
    }


}

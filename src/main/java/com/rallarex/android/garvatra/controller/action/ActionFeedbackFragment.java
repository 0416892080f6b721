/*
 * Loads one feedback record for an action id through ProjectBo.actiontProgressDetail and shows it
 * as a list: a header view holding the subject, published date and text, then one row per picture
 * with its description and image, then a white spacer. getData uses listView, hintTv and
 * mActivity, so it is meant to run after onCreateView has set the layout. The inner adapter reads
 * the picList field directly, so whatever list getData stores there is what the rows show. When
 * the request fails or the record has no pictures, the whole list is hidden and the hint text is
 * shown instead.
 */
package com.rallarex.android.garvatra.controller.action;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseFragment;
import com.rallarex.android.common.http.Result;
import com.rallarex.android.common.http.ResultCallBack;
import com.rallarex.android.common.utils.IMGUtil;
import com.rallarex.android.common.utils.JSONUtil;
import com.rallarex.android.common.utils.Window;
import com.rallarex.android.garvatra.bo.ProjectBo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 反馈Fragment
 */
public class ActionFeedbackFragment extends BaseFragment {
    public static final String TAG = "ACTIONFEEDBACKFRAGMENT";
    private BaseAdapter adapter;
    /**
     * Rows parsed from the record's "pictures" JSON, one string map per picture with "description"
     * and "url" keys. It starts as an empty list and is replaced in getData before the adapter is
     * created.
     */
    private List<Map<String, String>> picList;
    @ViewInject(id=R.id.listview)
    private ListView listView;
    @ViewInject(id=R.id.hint)
    private TextView hintTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View viewRoot =  setContentView(inflater, R.layout.fragment_donation_feedback, container);
        picList = new ArrayList<>();
		return viewRoot;
	}

	/**
	 * Runs asynchronously. The callback builds the header first and only then decides between
	 * showing the picture list and showing the hint.
	 */
	public void getData(String id) {
        ProjectBo.actiontProgressDetail(id, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if(result.isSuccess()){
                    Map<String, String> dataMap = result.getMap();
                    String subject = dataMap.get("subject");
                    String publishedDate = dataMap.get("publishedDate");
                    String content = dataMap.get("content");
                    // Empty or null content is passed on as "-1", which ActionFeedbackHead takes
                    // as the sign to hide its content line.
                    if (!TextUtils.isEmpty(content)) {
                        // The header is added before setAdapter further down, an order that older
                        // Android releases require for ListView headers.
                        listView.addHeaderView(new ActionFeedbackHead(mActivity, subject, publishedDate, content));
                    } else {
                        listView.addHeaderView(new ActionFeedbackHead(mActivity, subject, publishedDate, "-1"));
                    }
                    picList = JSONUtil.getListMapStr(dataMap.get("pictures"));
                    // The adapter is created only here, so the list has an adapter only when
                    // pictures exist. For example, 3 pictures give 3 rows between the header and
                    // the footer.
                    if(picList.size() > 0){
                        adapter = new listAdapter();
                        listView.setAdapter(adapter);
                        // addFooterView
                        View footV = new View(mActivity);
                        footV.setBackgroundColor(Color.parseColor("#ffffff"));
                        // The footer is a blank white strip whose height is 20 converted by
                        // Window.toPx, leaving space below the last picture.
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, Window.toPx(20));
                        footV.setLayoutParams(params);
                        listView.addFooterView(footV);
                    }else{
                        // With no pictures the header is hidden together with the list, so the
                        // subject and text are not shown either.
                        listView.setVisibility(View.GONE);
                        hintTv.setText("暂无反馈");
                    }
                }else{
                    listView.setVisibility(View.GONE);
                    hintTv.setText("暂无反馈");
                }
            }
        });
	}

    /**
     * Each row has a text line and an image, filled from the map at the same index in picList.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the map, so getItem carries no data; getView reads
            // picList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHandler handler = null;
            // Rows are recycled: a new view and holder are made only when there is no convertView,
            // and otherwise the holder stored in its tag is reused.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_action_feedback, null);
                handler = new ViewHandler(convertView);
                convertView.setTag(handler);
            }else{
                handler = (ViewHandler) convertView.getTag();
            }
            Map<String,String> data = picList.get(position);
            handler.textTv.setText(data.get("description"));
            // The "url" value is handed to IMGUtil, which loads the image into the recycled
            // ImageView.
            IMGUtil.getUtils().displayImage(data.get("url"), handler.photoIv);
            return convertView;
        }

        private class ViewHandler{
            TextView textTv;
            ImageView photoIv;

            public ViewHandler(View convertView){
                textTv = (TextView) convertView.findViewById(R.id.text);
                photoIv = (ImageView) convertView.findViewById(R.id.photo);
            }
        }
    }
}

/*
 * Lists the people who joined an action, fetched for an id through ProjectBo.actiontReplyDetail,
 * and reuses the layout of the feedback screen. The adapter is attached in onCreateView over an
 * empty list. getData later replaces the dataList field and calls notifyDataSetChanged, and the
 * adapter picks up the new list because it reads that field on every call. An empty result hides
 * the list and shows a hint, while a failed request leaves the empty list as it is.
 */
package com.rallarex.android.garvatra.controller.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rallarex.android.garvatra.bo.ProjectBo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 人员Fragment
 */
public class ActionPersonnelFragment extends BaseFragment {
    public static final String TAG = "ACTIONPERSONELFRAGMENT";
    private BaseAdapter adapter;
    /**
     * Replaced as a whole by getData, never added to. The adapter always reads the current field,
     * so the swap shows up after notifyDataSetChanged.
     */
    private List<Map<String, String>> dataList;
    @ViewInject(id=R.id.listview)
    private ListView listView;
    @ViewInject(id=R.id.hint)
    private TextView hintTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View viewRoot =  setContentView(inflater, R.layout.fragment_donation_feedback, container);
        adapter = new listAdapter();
        // dataList has to be non-null before setAdapter, because the list can call getCount while
        // the adapter is being attached.
        dataList = new ArrayList<>();
        listView.setAdapter(adapter);
		return viewRoot;
	}
	
	/**
	 * Runs asynchronously. It must follow onCreateView, since the callback uses the adapter,
	 * listView and hintTv that onCreateView prepares.
	 */
	public void getData(String id) {
        ProjectBo.actiontReplyDetail(id, new ResultCallBack() {
            @Override
            public void onSuccess(Result result) {
                if (result.isSuccess()) {
                    Map<String, String> personData = result.getMap();
                    // The list is replaced first and then notifyDataSetChanged is called, so the
                    // redraw reads the new rows.
                    dataList = JSONUtil.getListMapStr(personData.get("items"));
                    adapter.notifyDataSetChanged();
                    // An empty "items" list hides the ListView and shows the hint. When isSuccess
                    // is false, nothing changes and no hint is set.
                    if (dataList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        hintTv.setText("暂无人员");
                    }
                }
            }
        });
	}

    /**
     * Each row shows a joined person from the map at the same index in dataList: avatar, name,
     * level, join date, text and status.
     */
    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the map; getView reads dataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHandler handler;
            // Views are recycled through a holder stored in the row's tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_action_record, null);
                handler = new ViewHandler(convertView);
                convertView.setTag(handler);
            } else {
                handler = (ViewHandler) convertView.getTag();
            }
            Map<String, String> data = dataList.get(position);
            handler.ownerTv.setText(data.get("owner"));
            // The level is prefixed for display, so an "ownerLv" of "5" shows as "LV.5".
            handler.ownerLvTv.setText("LV." + data.get("ownerLv"));
            // The join date is shown in the view whose id is option.
            handler.optionTv.setText(data.get("joinedDate"));
            handler.contentTv.setText(data.get("coutent"));
            handler.statusTv.setText(data.get("status"));
            String ownerImg = data.get("ownerImg");
            // Unlike the picture rows in the feedback list, the avatar call also passes
            // R.drawable.user_icon along with the URL.
            IMGUtil.getUtils().displayImage(ownerImg, handler.ownerImgIv, R.drawable.user_icon);
            return convertView;
        }

        private class ViewHandler {
            ImageView ownerImgIv;
            TextView ownerTv;
            TextView ownerLvTv;
            TextView optionTv;
            TextView contentTv;
            TextView statusTv;

            public ViewHandler(View convertView) {
                ownerImgIv = (ImageView) convertView.findViewById(R.id.ownerImg);
                ownerTv = (TextView) convertView.findViewById(R.id.owner);
                ownerLvTv = (TextView) convertView.findViewById(R.id.ownerLv);
                optionTv = (TextView) convertView.findViewById(R.id.option);
                contentTv = (TextView) convertView.findViewById(R.id.content);
                statusTv = (TextView) convertView.findViewById(R.id.status);
            }
        }
    }

}

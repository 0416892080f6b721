/*
 * A header component that inflates head_action_feedback into itself and fills a title, a date and
 * a content line from the values given to its constructor. When the content is "-1", the content
 * line is hidden instead of being filled.
 */
package com.rallarex.android.garvatra.controller.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvatra.garvatra.R;
import com.rallarex.android.common.BaseActivity;

/**
 * 反馈头部组件
 */
public class ActionFeedbackHead extends LinearLayout {
    private BaseActivity mActivity;
    private String subject;
    private String publishedDate;
    private String content;
    private TextView titleTv;
    private TextView publishedDateTv;
    private TextView contentTv;


    /**
     * The layout-inflation constructors leave subject, publishedDate and content null when
     * initView runs, so the three TextViews are given null text and the content line stays
     * visible.
     */
    public ActionFeedbackHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ActionFeedbackHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The fields are assigned before initView because initView reads them right away to fill the
     * views.
     */
    public ActionFeedbackHead(BaseActivity activity, String subject, String publishedDate, String content) {
        super(activity);
        mActivity = activity;
        this.subject = subject;
        this.publishedDate = publishedDate;
        this.content = content;
        initView(activity);
    }

    /**
     * The layout is attached to this LinearLayout itself (attachToRoot true), so the findViewById
     * calls below search its own children.
     */
    private void initView(Context context) {
		/*
		 * 实例化界面
		 */
        LayoutInflater.from(context).inflate(R.layout.head_action_feedback, this, true);

		/*
		 * 获取所有组件
		 */
        titleTv = (TextView)findViewById(R.id.title);
        publishedDateTv = (TextView)findViewById(R.id.publishedDate);
        contentTv = (TextView)findViewById(R.id.content);

        titleTv.setText(subject);
        publishedDateTv.setText(publishedDate);
         // "-1" is the marker ActionFeedbackFragment passes for empty content. Any other value,
         // including null, is set as the text.
         if("-1".equals(content)){
           contentTv.setVisibility(GONE);
        }else{
            contentTv.setText(content);
        }
    }

}

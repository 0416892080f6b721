/*
 * Fills the appeal form field by field, checking each refusal of the release button. It then
 * confirms that the appeal lands in the store under the user's circle, unapproved, with two
 * pictures. Unlike the action form it has no times or head counts, so after the photos the only
 * check left is the type.
 */
package com.rallarex.android.garvatra.controller.sponsor;

import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.home;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickPhoto;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickPlace;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.pickType;
import static com.rallarex.android.garvatra.controller.sponsor.SponsorSteps.sponsor;
import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garvatra.garvatra.R;
import com.rallarex.android.garvatra.GatewayTestCase;

/** Publishing an appeal: title, text, place, photos, type; stored in the circle awaiting approval. */
public class HelpActivityTest extends GatewayTestCase {

    @Test
    public void anAppealNeedsPlacePhotoAndTypeAndIsStoredForApproval() throws IOException {
        HelpActivity form = sponsor(home(), R.id.appeal, HelpActivity.class);
        ((EditText) form.findViewById(R.id.title)).setText("老人需要陪护");
        release(form, "介绍内容是空的，请填写");
        ((EditText) form.findViewById(R.id.content)).setText("独居老人术后需要有人陪护两周。");
        release(form, "坐标是空的，请重新输入");
        pickPlace(form, "王府井");
        assertEquals("北京市东城区王府井大街", text(form, R.id.address));
        release(form, "照片内容为空，请添加照片");
        pickPhoto(form, R.id.pic_1);
        // Two slots are filled, so two pictures are stored.
        pickPhoto(form, R.id.pic_3);
        release(form, "行动类型为空，请选择行动类型");
        pickType(form, R.id.help_type, "医疗救助");
        ViewGroup types = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.type_layout);
        assertEquals(1 + 1, types.getChildCount()); // its title, one row of the three types

        release(form, "求助发起成功，等待圈主审核");
        waitFor(form::isFinishing);
        synchronized (gateway.store()) {
            JSONObject a = gateway.store().byId("appeals", 5);
            // location stores only the city, while the form shows the full street address.
            assertEquals("老人需要陪护|1|false|医疗救助|北京市|10000000000000000001",
                    String.join("|", a.getString("subject"), a.getString("groupId"), a.getString("approved"),
                            a.getString("type"), a.getString("location"), a.getString("ownerId")));
            assertEquals(2, a.getJSONArray("pictures").size());
        }
    }

    /**
     * Waits for the toast, since the success one appears only after the request returns.
     */
    private static void release(HelpActivity form, String toast) {
        click(form.findViewById(R.id.release));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}

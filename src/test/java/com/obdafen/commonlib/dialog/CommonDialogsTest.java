/*
 * Opens an ImageMultipleDisplayActivity as the BaseActivity host of each test and drives the
 * agreement dialog, the common two-button dialog, the progress dialog and an action sheet. Dialogs
 * are taken from Robolectric's record of the latest one shown. Listeners append to answers, so the
 * list's order is the order of calls.
 */
package com.obdafen.commonlib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.dialog.LoadingDialog;
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/**
 * The shared dialogs, shown over a commonlib screen (a BaseActivity).
 */
public class CommonDialogsTest extends AppTest {

    /**
     * A new list per test, as JUnit builds a new test object for each.
     */
    private final List<String> answers = new ArrayList<>();

    private BaseActivity screen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageMultipleDisplayActivity.class);
        // Launched with no extras; it only serves as a BaseActivity to show dialogs over.
        return Robolectric.buildActivity(ImageMultipleDisplayActivity.class, intent).setup().get();
    }

    @Test
    public void refusedAgreementComesBackAndAcceptedOneIsRemembered() {
        BaseActivity activity = screen();
        AgreementDialogUtil.OnDialogClickListener listener = new AgreementDialogUtil.OnDialogClickListener() {
            @Override
            public void onCancel() {
                answers.add("refuse");
            }

            @Override
            public void onConfirm() {
                answers.add("accept");
            }
        };

        AgreementDialogUtil.showAgreementDialog(activity, listener);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.alertLeftBtn).performClick();
        assertFalse(first.isShowing());

        // A refusal leaves nothing remembered, so showing again builds a new dialog.
        AgreementDialogUtil.showAgreementDialog(activity, listener);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.alertRightBtn).performClick();

        // After an acceptance, showing again opens no dialog: the latest is still the second, and
        // no third answer is added.
        AgreementDialogUtil.showAgreementDialog(activity, listener);
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("refuse", "accept"), answers);
    }

    @Test
    public void commonDialogSendsConfirmAndBackToTheirListeners() {
        BaseActivity activity = screen();
        // Of the two listeners, the first runs on back and the second on confirm, giving yes then
        // no below.
        activity.showCommonDialog("删除", "确定删除？", "删除", "保留", false, true,
                () -> answers.add("no"), () -> answers.add("yes"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        dialog.findViewById(R.id.yes).performClick();
        // Confirm runs its listener without closing the dialog.
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        // Runs the work the back press posted, before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("yes", "no"), answers);
    }

    @Test
    public void progressDialogShowsDefaultTextAndGoesAway() {
        BaseActivity activity = screen();
        // An empty text falls back to the loading string.
        activity.showProgressDialog("");
        LoadingDialog dialog = activity.getProgressDialog();
        TextView text = dialog.findViewById(R.id.progress_text);
        assertEquals(activity.getString(R.string.loading), text.getText().toString());

        activity.showProgressDialog("上传中");
        // The text view fetched earlier shows the new text, so the same dialog is reused.
        assertEquals("上传中", text.getText().toString());
        activity.dismissDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogIsNotShownOverAClosingScreen() {
        BaseActivity activity = screen();
        activity.finish();
        // Over a finishing screen no dialog is made at all.
        activity.showProgressDialog("上传中");
        assertNull(activity.getProgressDialog());
    }

    @Test
    public void actionSheetReportsTheTappedItemAndCancel() {
        List<Integer> picks = new ArrayList<>();
        // The listener gets the index among the other buttons, 1 for 拍照, and -1 for cancel.
        AlertView sheet = new AlertView("上传方式", null, "取消", null, new String[]{"相册", "拍照"},
                screen(), AlertView.Style.ActionSheet, (o, position) -> picks.add(position));
        sheet.show();
        tap("拍照");
        assertFalse(sheet.isShowing());

        // The same sheet can be shown again after a tap closed it.
        sheet.show();
        tap("取消");
        assertEquals(Arrays.asList(1, -1), picks);
    }
}

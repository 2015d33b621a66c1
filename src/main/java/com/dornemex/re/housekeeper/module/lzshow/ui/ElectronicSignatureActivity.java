/*
 * Captures a finger-drawn signature and writes it as a PNG in the "signature" files folder. The
 * cancel button clears the pad and the confirm button calls save. save refuses an empty pad, then
 * picks the file name: the possessionOrderRecordId extra, or "user" when there is none. After
 * writing the file, for a hand-over it stores the file path on each DealRoomSubmitEntity with that
 * record id, then finishes with RESULT_OK. SignatureView builds one Path from touch events and
 * draws that same path both on screen and into the saved bitmap.
 */
package com.dornemex.re.housekeeper.module.lzshow.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.improve.utils.FilePathUtils;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An electronic signature: signed with a finger, kept as a picture. A hand-over's signature
 * (possessionOrderRecordId given) is named after the record and attached to the hand-over still
 * waiting for upload; the user's own signature (from the user center) is "user.png".
 */
public class ElectronicSignatureActivity extends Activity {

    private SignatureView mSignatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_electronic_signature);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.electronic_signature_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // A missing roomName extra shows as empty text.
        String roomName = getIntent().getStringExtra("roomName");
        ((TextView) findViewById(R.id.tv_room_name)).setText(roomName == null ? "" : roomName);
        mSignatureView = findViewById(R.id.signature_view);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> mSignatureView.clear());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> save());
    }

    private void save() {
        // The pad only stops being empty after a move event, so a single tap with no drag still
        // counts as empty.
        if (mSignatureView.isEmpty()) {
            Toast.makeText(this, R.string.electronic_signature_empty_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        String recordId = getIntent().getStringExtra("possessionOrderRecordId");
        // The file name is fixed per record, and FileOutputStream truncates an existing file, so
        // signing again replaces the earlier picture.
        String name = TextUtil.isNull(recordId) ? "user" : recordId;
        File file = new File(FilePathUtils.getFilesDir("signature"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            mSignatureView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure this returns before any record is touched or a result is set, so
            // the activity stays open and the user can try again.
            LogUtils.e("save signature", e);
            Toast.makeText(this, R.string.electronic_signature_failed_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtil.isNull(recordId)) {
            DealRoomSubmitDao dao = new DealRoomSubmitDao();
            // Every stored submit is scanned and each one whose possessionOrderRecordId equals
            // recordId gets the path. If none match, the file is still saved but no record points
            // to it.
            for (DealRoomSubmitEntity submit : dao.queryAll()) {
                if (recordId.equals(submit.possessionOrderRecordId)) {
                    submit.signaturePath = file.getAbsolutePath();
                    dao.insertOrUpdate(submit);
                }
            }
        }
        Toast.makeText(this, R.string.db_save_success_hint, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The pad the signature is drawn on.
     */
    public static class SignatureView extends View {
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mEmpty = true;

        public SignatureView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is 4 dp converted to pixels; for example, a density of 2 gives an 8 px
            // line.
            mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        public boolean isEmpty() {
            return mEmpty;
        }

        public void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        public Bitmap toBitmap() {
            // Bitmap.createBitmap throws for a zero width or height, for example before layout, so
            // each side is at least 1 px.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // An ARGB_8888 bitmap starts transparent, so it is filled with white before the path
            // is drawn.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch starts a new subpath with moveTo, so separate strokes are not
                    // joined. Returning true is what makes the later move events arrive here.
                    mPath.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(event.getX(), event.getY());
                    mEmpty = false;
                    invalidate();
                    return true;
                default:
                    // Up, cancel and any other action go to the default handling and add nothing
                    // to the path.
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}

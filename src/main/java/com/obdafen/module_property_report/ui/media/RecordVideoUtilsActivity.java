package com.obdafen.module_property_report.ui.media;

import com.obdafen.commonlib.mvp.ui.RecordVideoActivity;

/**
 * The evaluation screen's video recorder: commonlib's recorder, which returns the recorded file's
 * path under "send_intent_key01".
 */
public class RecordVideoUtilsActivity extends RecordVideoActivity {
}

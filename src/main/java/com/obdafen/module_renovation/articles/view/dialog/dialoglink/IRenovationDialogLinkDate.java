package com.obdafen.module_renovation.articles.view.dialog.dialoglink;

/**
 * A single-method contract: implementers return their item title as a string.
 */
public interface IRenovationDialogLinkDate {
    String getItemTitle();
}

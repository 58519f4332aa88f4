package com.velralio.jywh.callback;

/**
 * Button clicks of ConfirmDialog: onCancelClick for the left button, onOKClick for the right one.
 */
public interface ConfirmListener {
    void onCancelClick();

    void onOKClick();
}

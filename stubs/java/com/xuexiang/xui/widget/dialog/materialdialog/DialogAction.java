// Stands in for XUI's material dialog DialogAction (com.github.xuexiangjys XUI).
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}

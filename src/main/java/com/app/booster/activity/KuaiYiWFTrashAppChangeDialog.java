/*
 * Subclass of TrashAppChangeDialog that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.TrashAppChangeDialog;

public class KuaiYiWFTrashAppChangeDialog extends TrashAppChangeDialog {
}

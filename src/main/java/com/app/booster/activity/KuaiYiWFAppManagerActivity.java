/*
 * Subclass of AppManagerActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.AppManagerActivity;

public class KuaiYiWFAppManagerActivity extends AppManagerActivity {
}

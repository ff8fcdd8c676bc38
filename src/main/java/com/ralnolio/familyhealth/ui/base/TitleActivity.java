/*
 * Abstract activity that extends BaseActivity and declares no members of its own.
 */
package com.ralnolio.familyhealth.ui.base;

public abstract class TitleActivity extends BaseActivity {
}

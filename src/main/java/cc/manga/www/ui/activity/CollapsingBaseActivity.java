/*
 * Abstract activity that adds no members to CommonBaseActivity, so subclasses inherit only its
 * behavior.
 */
package cc.manga.www.ui.activity;

public abstract class CollapsingBaseActivity extends CommonBaseActivity {
}

/*
 * Fills ChapterInfoFragment's bound view fields from the inflated layout and wires its click
 * handlers; ButterKnife.bind finds this class by the fragment's class name plus the _ViewBinding
 * suffix. Plain fields are looked up and cast in a single step. Views that are both a field and a
 * click target are found once, cast into the field, and then given a debounced listener that calls
 * the matching fragment method.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingLayout;

public class ChapterInfoFragment_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if its id is missing from the view tree or has the wrong type; the quoted
     * string names the field or method in that error.
     */
    @UiThread
    public ChapterInfoFragment_ViewBinding(ChapterInfoFragment chapterInfoFragment, View view) {
        chapterInfoFragment.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        chapterInfoFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_images, "field 'recyclerView'", RecyclerView.class);
        chapterInfoFragment.tvChapterFooter = Utils.findRequiredViewAsType(view, R.id.tv_chapter_footer, "field 'tvChapterFooter'", TextView.class);
        chapterInfoFragment.chapterUnlock = Utils.findRequiredViewAsType(view, R.id.chapter_unlock, "field 'chapterUnlock'", ConstraintLayout.class);
        chapterInfoFragment.tvChapterName = Utils.findRequiredViewAsType(view, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
        chapterInfoFragment.tvBookName = Utils.findRequiredViewAsType(view, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        chapterInfoFragment.tvRequiredCoins = Utils.findRequiredViewAsType(view, R.id.tv_required_coins, "field 'tvRequiredCoins'", TextView.class);
        chapterInfoFragment.tvBalanceCoins = Utils.findRequiredViewAsType(view, R.id.tv_balance_coins, "field 'tvBalanceCoins'", TextView.class);
        chapterInfoFragment.tvInsuff = Utils.findRequiredViewAsType(view, R.id.tv_insuff, "field 'tvInsuff'", TextView.class);
        // Finding the view once and then casting it makes the field and the click target the same
        // instance.
        View autoUnlockView = Utils.findRequiredView(view, R.id.tv_auto_unlock, "field 'tvAutoUnlock' and method 'autoUnlock'");
        chapterInfoFragment.tvAutoUnlock = Utils.castView(autoUnlockView, R.id.tv_auto_unlock, "field 'tvAutoUnlock'", TextView.class);
        // ButterKnife's debouncing listener drops clicks that arrive after an accepted click but
        // before its posted reset runs, so a quick double tap calls autoUnlock once.
        autoUnlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                chapterInfoFragment.autoUnlock();
            }
        });
        View unlockView = Utils.findRequiredView(view, R.id.btn_unlock, "field 'btnUnlock' and method 'unlock'");
        chapterInfoFragment.btnUnlock = Utils.castView(unlockView, R.id.btn_unlock, "field 'btnUnlock'", Button.class);
        unlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                chapterInfoFragment.unlock();
            }
        });
        View buyView = Utils.findRequiredView(view, R.id.btn_buy, "field 'btnBuy' and method 'buy'");
        chapterInfoFragment.btnBuy = Utils.castView(buyView, R.id.btn_buy, "field 'btnBuy'", Button.class);
        buyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                chapterInfoFragment.buy();
            }
        });
        View vipView = Utils.findRequiredView(view, R.id.btn_vip, "field 'btnVip' and method 'vip'");
        chapterInfoFragment.btnVip = Utils.castView(vipView, R.id.btn_vip, "field 'btnVip'", Button.class);
        vipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                chapterInfoFragment.vip();
            }
        });
        // The back button gets only a click handler and is not stored in a field.
        Utils.findRequiredView(view, R.id.btn_back, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                chapterInfoFragment.back();
            }
        });
    }

    @Override
    public void unbind() {
        // 不释放已绑定的视图
    }
}

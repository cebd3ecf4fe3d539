/*
 * Bottom sheet with a spinner for choosing the image source and two toggles, auto page and auto
 * unlock. Both toggles read and write flags in ImageSourceStore, which ChapterInfoFragment also
 * reads. onViewCreated binds the views, sets each toggle from its stored flag and starts loading
 * the source list. When the list loads, it fills the spinner, preselects the stored source and
 * only then attaches the selection listener.
 */
package cc.manga.www.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lib.core.common.ImageSourceStore;
import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;
import app.lib.core.data.request.api.ImageSourceLoader;
import app.fragment.listener.ImageSourceSelectionListener;

import cc.manga.www.R;
import cc.manga.www.data.entity.ImageSource;

import java.util.List;

public class ChapterInfoSettingFragment extends BottomSheetBaseFragment {

    /**
     * Holds the listener passed to setListener.
     */
    public OnSourceSelectedListener listener;

    @BindView(R.id.sp_image_source)
    public Spinner spImageSource;

    @BindView(R.id.iv_auto_page)
    public ImageView ivAutoPage;

    @BindView(R.id.iv_auto_unlock)
    public ImageView ivAutoUnlock;

    public ChapterInfoSettingFragment() {
        super(R.layout.fragment_chapter_info_setting);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.Widget_ChapterInfoSetting);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        ivAutoPage.setSelected(ImageSourceStore.isAutoPage());
        ivAutoUnlock.setSelected(ImageSourceStore.isAutoUnlock());

        loadImageSources();
    }

    public void setListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    public final void loadImageSources() {
        new ImageSourceLoader(this)
                .createTask(null, new Callback<List<ImageSource>>() {
                    @Override
                    public void onError(Throwable t) {
                        CallbackDispatcher.onError(this, t);
                    }

                    @Override
                    public void showLoading() {
                        CallbackDispatcher.showLoading(this);
                    }

                    @Override
                    public void onSuccess(List<ImageSource> data) {
                        String id = ImageSourceStore.getSelectedSourceId();
                        int position = 0;
                        // Finds the stored source id in the list; when nothing matches, position
                        // stays 0 and the first source is selected. For example, a match at index
                        // 2 selects the third item.
                        for (int i = 0; i < data.size(); i++) {
                            ImageSource s = data.get(i);
                            if (s.getId().equals(id)) {
                                position = i;
                                break;
                            }
                        }

                        // ArrayAdapter shows each ImageSource through its toString.
                        ArrayAdapter<ImageSource> adapter = new ArrayAdapter<>(requireContext(),
                                R.layout.layout_spinner_item, data);
                        adapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_item);
                        spImageSource.setPrompt("切换线路");
                        spImageSource.setAdapter(adapter);
                        spImageSource.setSelection(position);
                        // 在 setSelection 之后再设置监听
                        spImageSource.post(() -> spImageSource.setOnItemSelectedListener(new ImageSourceSelectionListener(
                                ChapterInfoSettingFragment.this, data)));
                    }

                    @Override
                    public void hideLoading() {
                        CallbackDispatcher.hideLoading(this);
                    }
                });
    }

    /**
     * Flips the view and the stored auto-page flag together; ChapterInfoFragment reads this flag
     * on every tap to choose between scrolling and toggling its controls.
     */
    @OnClick(R.id.iv_auto_page)
    public void onAutoPage(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            ImageSourceStore.setAutoPage(false);
        } else {
            v.setSelected(true);
            ImageSourceStore.setAutoPage(true);
        }
    }

    /**
     * Writes the same flag as ChapterInfoFragment's auto-unlock toggle, which reads it only when
     * its view is created.
     */
    @OnClick(R.id.iv_auto_unlock)
    public void onAutoPay(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            ImageSourceStore.setAutoUnlock(false);
        } else {
            v.setSelected(true);
            ImageSourceStore.setAutoUnlock(true);
        }
    }

    /**
     * Called with the id of the chosen image source.
     */
    public interface OnSourceSelectedListener {

        void onSourceSelected(String id);

    }

}

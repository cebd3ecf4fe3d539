/*
 * Shows search results with the current keyword highlighted in the name. setKeyword stores the
 * trimmed keyword and rebinds every row. onBindViewHolder passes the keyword to
 * highlightNameAndAlias, which tries the name first and then each alias. highlightKeyword returns
 * a SpannableString only when it finds a match, and the plain text otherwise. Callers rely on that
 * type to tell a hit from a miss.
 */
package cc.manga.www.ui.listadapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.manga.www.R;
import cc.manga.www.core.widget.outline.RoundedOutlineProvider;
import cc.manga.www.data.entity.Book;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.UriUtils;
import cc.manga.www.util.ListUtils;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Locale;

public class BookSearchAdapter extends ObjectAdapter<Book> {

    /**
     * Null when no keyword is set, and trimmed otherwise.
     */
    public String keyword;

    public BookSearchAdapter() {
        super(R.layout.item_book_search);
    }

    public void setKeyword(String keyword) {
        // Null or empty input clears the keyword. Whitespace-only input becomes an empty string
        // after trim, which highlightNameAndAlias also treats as no keyword.
        if (TextUtils.isEmpty(keyword)) {
            this.keyword = null;
        } else {
            this.keyword = keyword.trim();
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // 设置封面圆角
        ImageView ivCover = holder.getView(R.id.iv_cover);
        ivCover.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dp2px(5f)));
        ivCover.setClipToOutline(true);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Book book, int position) {
        // The highlight color is resolved from color_sub on every bind.
        int highLightColor = ContextCompat.getColor(holder.getContext(), R.color.color_sub);

        ((ImageView) holder.getView(R.id.iv_cover))
                .setImageURI(UriUtils.toUri(book.getCoverP()));
        ((TextView) holder.getView(R.id.tv_name))
                .setText(highlightNameAndAlias(book.getName(), book.getAlias(), keyword, highLightColor));
        ((TextView) holder.getView(R.id.tv_intro))
                .setText(book.getIntro());
        ((TextView) holder.getView(R.id.tv_status))
                .setText(String.format(Locale.getDefault(), "%s · 更新至%s", book.getEnd() == 0 ? "更新中" : "已完结", book.getLastChapter()));
    }

    public static CharSequence highlightNameAndAlias(String name, String[] alias, String keyword, int color) {
        // With no keyword, the name is returned unchanged.
        CharSequence text = name;

        if (!TextUtils.isEmpty(keyword)) {
            CharSequence spannable;

            // 高亮书名
            spannable = highlightKeyword(name, keyword, color);

            // 书名未命中时尝试别名
            if (!(spannable instanceof SpannableString) &&
                    !ListUtils.isEmpty(alias)) {
                // Aliases are tried in order, and the first "alias|name" string containing the
                // keyword wins. Alias "xy", name "abc" and keyword "y" give "xy|abc" with the y
                // colored.
                for (String s : alias) {
                    text = highlightKeyword(s + "|" + name, keyword, color);
                    if (text instanceof SpannableString) {
                        return text;
                    }
                }
            }
            // Reached when the name matched or no alias matched. The name's result, highlighted or
            // plain, is then returned.
            text = spannable;
        }

        return text;
    }

    public static CharSequence highlightKeyword(String text, String keyword, int color) {
        CharSequence temp = text;

        SpannableString spannable = null;

        // start moves past each match, so matches never overlap: "aa" in "aaaa" colors 0–2 and
        // 2–4. The keyword must be non-empty for start to advance.
        int start = 0;
        while (true) {
            int index = text.indexOf(keyword, start);
            if (index < 0) {
                break;
            }

            if (spannable == null) {
                // Created lazily, so a miss returns the original String rather than a
                // SpannableString.
                spannable = new SpannableString(text);
            }

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its
            // edges.
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = index + keyword.length();
        }

        if (spannable != null) {
            temp = spannable;
        }

        return temp;
    }
}

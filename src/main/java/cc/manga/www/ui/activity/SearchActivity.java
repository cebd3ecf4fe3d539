package cc.manga.www.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cc.manga.www.R;
import cc.manga.www.data.vm.SearchViewModel;
import cc.manga.www.ui.fragment.SearchHomeFragment;
import cc.manga.www.ui.fragment.SearchResultFragment;

/**
 * Search screen. The keyword box in the toolbar feeds the activity's SearchViewModel: while the
 * box is empty SearchHomeFragment shows (history and hot books), once a keyword is set
 * SearchResultFragment shows its results. Both stay added, so every keyword also reaches the
 * history that SearchHomeFragment saves.
 */
public class SearchActivity extends CommonBaseActivity {
    public EditText etKeyword;
    public SearchViewModel searchViewModel;
    public SearchHomeFragment homeFragment;
    public SearchResultFragment resultFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View searchBox = getLayoutInflater().inflate(R.layout.v_search_box, toolbar, false);
        toolbar.addView(searchBox);
        etKeyword = searchBox.findViewById(R.id.et_keyword);
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submit();
                return true;
            }
            return false;
        });
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box goes back to the history, which may have grown meanwhile.
                if (s.length() == 0) {
                    showResults(false);
                    homeFragment.loadSearchHistory();
                }
            }
        });
        searchBox.findViewById(R.id.tv_search).setOnClickListener(v -> submit());

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            homeFragment = new SearchHomeFragment();
            resultFragment = new SearchResultFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.container, homeFragment, "home")
                    .add(R.id.container, resultFragment, "result")
                    .hide(resultFragment)
                    .commit();
        } else {
            homeFragment = (SearchHomeFragment) fragmentManager.findFragmentByTag("home");
            resultFragment = (SearchResultFragment) fragmentManager.findFragmentByTag("result");
        }

        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // Observed before the fragments' views exist, so this runs first for each keyword: a
        // history tag fills the box too.
        searchViewModel.keyword.observe(this, keyword -> {
            if (!TextUtils.isEmpty(keyword)) {
                if (!keyword.equals(etKeyword.getText().toString())) {
                    etKeyword.setText(keyword);
                    etKeyword.setSelection(keyword.length());
                }
                showResults(true);
            }
        });
    }

    /**
     * Sets the trimmed box text as the keyword; a blank box does nothing.
     */
    public void submit() {
        String keyword = etKeyword.getText().toString().trim();
        if (!keyword.isEmpty()) {
            searchViewModel.keyword.setValue(keyword);
        }
    }

    public void showResults(boolean results) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (results) {
            transaction.hide(homeFragment).show(resultFragment);
        } else {
            transaction.show(homeFragment).hide(resultFragment);
        }
        transaction.commit();
    }
}

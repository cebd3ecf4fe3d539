package cc.manga.www.data.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The search keyword, shared by the fragments of the search screen.
 */
public class SearchViewModel extends ViewModel {
    public final MutableLiveData<String> keyword = new MutableLiveData<>();
}

package cc.manga.www.data.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the chapter being read, shared by the reader activity and its chapter fragments.
 */
public class ChapterInfoViewModel extends ViewModel {
    // false while the shown chapter is locked
    private final MutableLiveData<Boolean> contentLoaded = new MutableLiveData<>();
    // idx of the chapter being read
    private final MutableLiveData<Integer> viewed = new MutableLiveData<>();

    public void setReadable(boolean readable) {
        contentLoaded.setValue(readable);
    }

    public LiveData<Boolean> getContentLoaded() {
        return contentLoaded;
    }

    public void setChapterIndex(int index) {
        viewed.setValue(index);
    }

    public LiveData<Integer> getViewed() {
        return viewed;
    }
}

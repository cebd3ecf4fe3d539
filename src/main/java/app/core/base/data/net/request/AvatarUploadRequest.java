/*
 * Builds a two-part multipart upload. One part is the stored token as plain text, and the other is
 * the file at "path" as the image part "file".
 */
package app.core.base.data.net.request;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;
import app.device.SessionStore;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the JPEG file at "path" as the logged-in user's avatar, with the token; data is the new
 * avatar's URL.
 */
public class AvatarUploadRequest extends RequestTask<Result<String>> {
  public AvatarUploadRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Result<String>> createRequest(RequestParams params) {
    // A missing "path" gives new File(""), whose name is an empty string.
    File file = new File(params.getString("path", ""));
    // A null token is sent as an empty part. Multipart bodies get no common fields, so this part
    // is the only place the token travels.
    String token = SessionStore.getToken();
    // The part always carries the image/jpeg type, whatever the file holds, and its file name is
    // the last element of the path.
    return ApiService.getInstance().uploadAvatar(
        RequestBody.create(MediaType.get("text/plain"), token == null ? "" : token),
        MultipartBody.Part.createFormData("file", file.getName(),
            RequestBody.create(MediaType.get("image/jpeg"), file)));
  }
}

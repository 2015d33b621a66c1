// Stand-in backend (for the app's servers): commonlib's endpoints.
package backend;

import com.google.gson.JsonObject;

/*
 * Stand-in backend, commonlib's endpoints: the shared file upload (NetWorkWrapper.filesUpload,
 * used by UploadManager and the screens' file presenters). Each uploaded file is kept (its bytes by
 * Store.keep; its name and size under "commonFiles"), and the reply gives the address under this
 * server that serves it back.
 */
public final class CommonlibEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/ssh/v1/appBase/filesUpload", this::filesUpload);
    }

    /** The first uploaded part's address, as FileUrl {url}. */
    private Reply filesUpload(Request request, Store store) {
        if (request.files().isEmpty()) {
            return Reply.fail(1, "没有收到文件");
        }
        Request.Upload file = request.files().get(0);
        String id = store.keep(file);
        JsonObject saved = new JsonObject();
        saved.addProperty("id", id);
        saved.addProperty("name", file.fileName);
        saved.addProperty("size", file.bytes.length);
        saved.addProperty("url", request.fileUrl(id, file.fileName));
        store.list("commonFiles").add(saved);

        JsonObject result = new JsonObject();
        result.addProperty("url", saved.get("url").getAsString());
        return Reply.ok(result);
    }
}

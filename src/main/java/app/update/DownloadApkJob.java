/*
 * Downloads the APK at the release's download URL into targetFile and returns that file. It
 * creates the parent directory, deletes any existing file and runs a blocking GET on the holder's
 * OkHttp client. It then copies the body in 8 KB chunks, reporting the running byte count to the
 * view model after every chunk. The response, its input stream and the file output are nested
 * resources. An error at any level closes the ones still open with closeFinally and becomes a
 * failed result that is rethrown, so the caller gets either the file or the exception.
 */
package app.update;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.ralvonia.tv.updater.UpdateViewModel;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadApkJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UpdateViewModel viewModel;
    /**
     * Only the download URL of this release is read here.
     */
    public final ReleaseInfo downloadRequest;
    public final File targetFile;

    public DownloadApkJob(UpdateViewModel viewModel, ReleaseInfo downloadRequest, File targetFile, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.downloadRequest = downloadRequest;
        this.targetFile = targetFile;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        ReleaseInfo downloadRequest = this.downloadRequest;
        File targetFile = this.targetFile;
        return new DownloadApkJob(viewModel, downloadRequest, targetFile, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DownloadApkJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        UpdateViewModel model = viewModel;
        HttpClientHolder downloader = model.getApkDownloader();
        String url = downloadRequest.getDownloadUrl();
        // Reports each chunk to the view model's download progress.
        Function2 onProgress = (read, total) -> {
            model.onDownloadProgress((Long) read, (Long) total);
            return Unit.INSTANCE;
        };
        File target = this.targetFile;
        // Starts as the target file, which is the success value; only the failure path replaces
        // it.
        Object outcome = target;
        done: {
            Throwable error;
            failed: {
                Response response;
                try {
                    // mkdirs does nothing when the directory already exists; a directory that
                    // cannot be created shows up later, as an error when the output stream is
                    // opened.
                    File parentFile = target.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    if (target.exists()) {
                        // Any earlier file at the target path is removed before the request, so a
                        // failed request also leaves no old file behind.
                        target.delete();
                    }
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    Request request = builder.build();
                    // Connect and read timeouts from the holder's client limits raise here and go
                    // straight to the failure path.
                    response = downloader.client.newCall(request).execute();
                } catch (Throwable requestError) {
                    error = requestError;
                    break failed;
                }
                Throwable responseError;
                responseFailed: {
                    Long totalBytes;
                    long bytesRead;
                    InputStream input;
                    try {
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException(("Download failed: HTTP " + response.code()).toString());
                        }
                        ResponseBody body = response.body();
                        if (body == null) {
                            throw new IllegalStateException("Empty download body");
                        }
                        // contentLength() is -1 when the server sends no length, so the progress
                        // total becomes null; a zero-length body is treated the same way.
                        long contentLength = body.contentLength();
                        totalBytes = contentLength;
                        bytesRead = 0L;
                        // Unknown length is reported as null
                        if (contentLength <= 0L) {
                            totalBytes = null;
                        }
                        // The input stream is opened before the file but closed after it, so a
                        // failure while writing the file still passes through the input's close
                        // handler.
                        input = body.source().inputStream();
                    } catch (Throwable bodyError) {
                        responseError = bodyError;
                        break responseFailed;
                    }
                    Throwable inputError;
                    inputFailed: {
                        FileOutputStream output;
                        try {
                            // FileOutputStream creates or truncates the target; if it cannot be
                            // opened, control goes straight to closing the input stream.
                            output = new FileOutputStream(target);
                        } catch (Throwable openError) {
                            inputError = openError;
                            break inputFailed;
                        }
                        try {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                // read returns -1 at end of stream, which ends the loop; a single
                                // read may return fewer than 8192 bytes.
                                int read = input.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                                bytesRead += (long) read;
                                // Example: a 20000-byte body read in full buffers reports (8192,
                                // 20000), (16384, 20000), then (20000, 20000); with an unknown
                                // length the second value is null each time.
                                onProgress.invoke(bytesRead, totalBytes);
                            }
                            output.flush();
                        } catch (Throwable writeError) {
                            try {
                                throw writeError;
                            } catch (Throwable rethrown) {
                                try {
                                    // Closes the file, recording any close failure as suppressed
                                    // on the write error, then rethrows so the input stream and
                                    // then the response are closed in turn.
                                    CloseableKt.closeFinally(output, writeError);
                                    throw rethrown;
                                } catch (Throwable closeError) {
                                    inputError = closeError;
                                    break inputFailed;
                                }
                            }
                        }
                        try {
                            // On success the resources close in reverse order of opening (file,
                            // input, response); if one close throws, the outer handlers still
                            // close the remaining resources.
                            output.close();
                        } catch (Throwable closeError) {
                            inputError = closeError;
                            break inputFailed;
                        }
                        try {
                            input.close();
                        } catch (Throwable closeError) {
                            responseError = closeError;
                            break responseFailed;
                        }
                        try {
                            response.close();
                            // Breaking out of done keeps outcome as the target file.
                            break done;
                        } catch (Throwable closeError) {
                            error = closeError;
                            break failed;
                        }
                    }
                    try {
                        throw inputError;
                    } catch (Throwable rethrown) {
                        try {
                            // Closes the input stream with any close failure suppressed onto
                            // inputError, then passes the error outward to the response handler.
                            CloseableKt.closeFinally(input, inputError);
                            throw rethrown;
                        } catch (Throwable closeError) {
                            responseError = closeError;
                        }
                    }
                }
                try {
                    throw responseError;
                } catch (Throwable rethrown) {
                    try {
                        // Outermost level: closes the response and hands the error to
                        // createFailure.
                        CloseableKt.closeFinally(response, responseError);
                        throw rethrown;
                    } catch (Throwable closeError) {
                        error = closeError;
                    }
                }
            }
            // A failed download does not delete the partly written target file.
            outcome = ResultKt.createFailure(error);
        }
        // The caller gets the file, or the failure thrown (getOrThrow of the runCatching result).
        ResultKt.throwOnFailure(outcome);
        return outcome;
    }
}

/*
 * Shared cache helpers: a static cache directory, an in-memory concurrent map and an IO-bound
 * coroutine scope sit beside two functions. One function pulls a media type and a positive number
 * out of a list of path segments. The other writes a JSON payload to disk through a temporary
 * file.
 */
package app.ixrivo;

import app.collections.ListIndexing;
import app.json.ComposeJsonHelpers;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public abstract class CacheStore {
    public static volatile File cacheDir;
    public static final CoroutineScope ioScope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO()));
    public static final ConcurrentHashMap memoryCache = new ConcurrentHashMap();
    /**
     * Only these three segments count as a media type in findTypeAndCount.
     */
    public static final Set mediaTypes = SetsKt.setOf(new String[]{"movies", "tv", "anime"});

    // Returns "<type>/<number>" for the first media type segment followed by a positive number.
    public static String findTypeAndCount(ArrayList list) {
        int type = -1;
        Iterator iterator = list.iterator();
        int i = 0;
        while (true) {
            if (iterator.hasNext()) {
                String next = (String)iterator.next();
                // The scan stops at the first media type, so ["movies", "abc", "tv", "5"] yields
                // null because "abc" is not a number, even though "tv" and "5" follow.
                if (mediaTypes.contains(next)) {
                    type = i;
                    break;
                }

                ++i;
                continue;
            }

            break;
        }

        if (type < 0) {
            return null;
        } else {
            String next = (String)ListIndexing.getOrNull(type + 1, list);
            if (next == null) {
                return null;
            } else {
                Integer count = StringsKt.toIntOrNull(next);
                // Zero and negative numbers are rejected: ["tv", "12"] gives "tv/12", while ["tv",
                // "0"] gives null.
                if (count != null && count > 0) {
                    return ((String)list.get(type)) + '/' + count;
                }

                return null;
            }
        }
    }

    // Writes through a temporary file and renames it over the target.
    public static void writeCacheFile(File file, String str, List list) {
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }

            File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
            String payload = ComposeJsonHelpers.buildIxrivoPayload(str, list);
            Charset charset = Charsets.UTF_8;
            FilesKt.writeText(tmpFile, payload, charset);
            // If the rename fails, the existing target is deleted and the rename is tried once
            // more; any exception in the whole write is caught and not reported to the caller.
            if (!tmpFile.renameTo(file)) {
                file.delete();
                tmpFile.renameTo(file);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}

package app.root

import com.syralor.global.domain.common.isNotNullOrEmpty
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

class BuildRootChecker : RootChecker {
    override fun hasTestKeys(): Boolean {
        val testTags = listOf("test-keys", "dev-keys")
        val buildTags = android.os.Build.TAGS
        // The whole TAGS string must equal one of these values exactly.
        return buildTags.isNotNullOrEmpty() && testTags.contains(buildTags)
    }

    /**
     * A missing su binary makes exec throw, which yields false. su gets no input, so a shell it opens
     * ends rather than waiting; the process is destroyed once its first line (or none) is read.
     */
    override fun canExecuteSu(): Boolean = runCatching {
        val process = Runtime.getRuntime().exec("su")
        process.outputStream.close()
        val response = try { BufferedReader(InputStreamReader(process.inputStream)).use { it.readLine() } } finally { process.destroy() }
        response != null
    }.getOrDefault(false)

    @Suppress("SpellCheckingInspection")
    override fun hasSuFiles(path: String): Boolean {
        // The path argument (the apps' data folder) fills only the $path/ entries. Any one existing file means true.
        val paths = listOf(
            "/system/xbin/su",
            "/system/bin/su",
            "/system/bin/.user/.su",
            "/dev/com.noshufou.android.su",
            "$path/com.tegrak.lagfix",
            "$path/eu.chainfire.supersu",
            "$path/com.noshufou.android.su",
            "$path/com.jrummy.root.browserfree",
            "/system/app/Superuser.apk/",
            "/data/app/com.tegrak.lagfix.apk",
            "/data/app/eu.chainfire.supersu.apk",
            "/data/app/com.noshufou.android.su.apk",
            "/data/app/com.jrummy.root.browserfree.apk",
        )
        return paths.any { File(it).exists() }
    }
}

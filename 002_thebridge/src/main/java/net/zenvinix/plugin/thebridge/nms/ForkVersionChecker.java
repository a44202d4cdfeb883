/*
 * Reads the server's brand and Minecraft version id from Paper's build info once, in the
 * constructor, and maps the id to a version label. The getters only return what the constructor
 * stored.
 */
package net.zenvinix.plugin.thebridge.nms;

import io.papermc.paper.ServerBuildInfo;

import org.bukkit.plugin.Plugin;

public class ForkVersionChecker {

    private String brandName;
    private boolean hasFoundVersion = false;
    private String version;
    private Plugin plugin;

    public ForkVersionChecker(final Plugin plugin) {
        this.plugin = plugin;
        // Any Throwable is swallowed, including a linkage error on a server without
        // ServerBuildInfo, so construction never fails; in that case hasFoundVersion stays false
        // and brandName and version stay null.
        try {
            ServerBuildInfo build = ServerBuildInfo.buildInfo();
            this.brandName = build.brandName();
            String minecraftVersionId = build.minecraftVersionId();
            processVersion(minecraftVersionId);
            // This is set even when processVersion matched nothing, so foundVersion() can be true
            // while getVersion() is null.
            this.hasFoundVersion = true;
        } catch (Throwable ignored) {
        }

    }

    private void processVersion(String minecraftVersionId) {
        // Only 1.20.6 is matched exactly; the rest are prefix tests tried in order. For example,
        // "1.21.4" gives "v1_21_R1", while "1.20.4" matches none, leaves version null and is
        // logged only when a plugin was given.
        if (minecraftVersionId.equals("1.20.6")) {
            version = "v1_20_R4";
        } else if (minecraftVersionId.startsWith("1.21")) {
            version = "v1_21_R1";
        } else if (minecraftVersionId.startsWith("26.1")) {
            version = "26.1";
        } else if (minecraftVersionId.startsWith("26.2")) {
            version = "26.2";
        } else if (minecraftVersionId.startsWith("26.3")) {
            version = "26.3";
        } else if (minecraftVersionId.startsWith("26.4")) {
            version = "26.4";
        } else if (minecraftVersionId.startsWith("27.1")) {
            version = "27.1";
        } else if (plugin != null) {
            plugin.getLogger().info("Unknown version: " + minecraftVersionId);
        }
    }

    public String getVersion() {
        return version;
    }

    public boolean foundVersion() {
        return hasFoundVersion;
    }

    public String getBrandName() {
        return brandName;
    }

}

// Stand-in for the Paper API: io.papermc.paper.ServerBuildInfo (brand and Minecraft version of the server).
package io.papermc.paper;

public interface ServerBuildInfo {
    /** "StandIn", and the version id from the system property standin.version (default 1.21.4). */
    static ServerBuildInfo buildInfo() {
        final String version = System.getProperty("standin.version", "1.21.4");
        return new ServerBuildInfo() {
            @Override
            public String brandName() {
                return "StandIn";
            }

            @Override
            public String minecraftVersionId() {
                return version;
            }
        };
    }

    String brandName();

    String minecraftVersionId();
}

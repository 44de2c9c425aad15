// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written for this project: the SVGA format is not
// decoded; the entity only remembers which asset it came from.
package com.opensource.svgaplayer;

/**
 * Holds only the asset name; SVGAPlayer's entity holds the decoded frames.
 */
public class SVGAVideoEntity {
    private final String name;

    public SVGAVideoEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

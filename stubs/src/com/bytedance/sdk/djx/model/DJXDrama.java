// Stand-in for the drama SDK's DJXDrama (com.bytedance.sdk.djx, not served here): one drama of the catalogue;
// index is the episode reached (0 = not watched yet).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;
    public int total;
    public int index;
    public String coverImage;

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title='" + title + "', total=" + total + ", index=" + index + "}";
    }
}

// Stand-in for AChartEngine's BasicStroke: the line stroke a series renderer asks for (the
// library is not served by any registry here). Only the solid stroke is used, and the stand-in
// chart draws every line solid.
package org.achartengine.renderer;

public class BasicStroke {

    /**
     * Library also defines DASHED and DOTTED.
     */
    public static final BasicStroke SOLID = new BasicStroke();

    private BasicStroke() {
    }
}

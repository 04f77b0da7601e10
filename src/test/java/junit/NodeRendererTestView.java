/*
 * Launches the DesignCover sample in the same windows testIt opens, for inspection by eye.
 */
package junit;

import de.landalia.core.GRootGraph;
import de.landalia.samples.DesignCoverGraph;
import de.landalia.ui.RootGraph;

public class NodeRendererTestView {
    public static void main(String[] args) {
        RootGraph g = new DesignCoverGraph(new GRootGraph()).getGraph();
        NodeRendererTest.showGraph(g, "DesignCover");
    }
}

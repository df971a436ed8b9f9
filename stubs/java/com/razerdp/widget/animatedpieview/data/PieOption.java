// Stand-in for the pie-chart library com.razerdp.widget.animatedpieview (not served by any registry here).
package com.razerdp.widget.animatedpieview.data;

/**
 * Per-slice options. The app only names the type (AnimatedPie returns null for it).
 */
public class PieOption {
}

// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this project:
// the contract between MagicIndicator and the navigator view it hosts.
package net.lucode.hackware.magicindicator.abs;

/** A navigator hosted by MagicIndicator; it receives the pager's scroll and selection events. */
public interface IPagerNavigator {
    /** Called once the navigator has been added to its MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the MagicIndicator replaces or drops this navigator. */
    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Rebuilds the navigator from its adapter. */
    void notifyDataSetChanged();
}

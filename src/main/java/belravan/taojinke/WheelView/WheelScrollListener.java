/*
 * Relays WheelScroller callbacks into the owning WheelView, reading and writing its isScrolling
 * flag, scrollOffset and scroller directly. onStart marks scrolling and starts it, and onScroll
 * applies each delta and then bounds the offset. onFling hands any leftover offset back to the
 * scroller. onStop ends scrolling if it was marked, zeroes the offset and redraws.
 */
package belravan.taojinke.WheelView;

class WheelScrollListener implements WheelScroller.WheelScrollCallback {
    final WheelView wheelView;

    WheelScrollListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onStart() {
        this.wheelView.isScrolling = true;
        this.wheelView.startScroll();
    }

    @Override
    public void onScroll(int delta) {
        this.wheelView.doScroll(delta);
        int height = this.wheelView.getHeight();
        // This check runs after doScroll and keeps scrollOffset within plus or minus the view
        // height. On a 300 px view an offset of 340 becomes 300, and the scroller is stopped.
        if (this.wheelView.scrollOffset > height) {
            this.wheelView.scrollOffset = height;
            this.wheelView.scroller.stopScrolling();
        } else if (this.wheelView.scrollOffset < -height) {
            this.wheelView.scrollOffset = -height;
            this.wheelView.scroller.stopScrolling();
        }
    }

    @Override
    public void onStop() {
        if (this.wheelView.isScrolling) {
            this.wheelView.stopScroll();
            this.wheelView.isScrolling = false;
        }
        this.wheelView.scrollOffset = 0;
        this.wheelView.invalidate();
    }

    @Override
    public void onFling() {
        // Offsets of -1, 0 or 1 are left as they are instead of being handed back to the scroller.
        if (Math.abs(this.wheelView.scrollOffset) > 1) {
            this.wheelView.scroller.scroll(this.wheelView.scrollOffset, 0);
        }
    }
}

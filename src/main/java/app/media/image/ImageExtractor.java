/*
 * Wraps one inner extractor, chosen once by the constructor, and passes the b, d, f and seek calls
 * to it unchanged. The flag constructor sets type 2 and picks either a JPEG reader or a q5.a_2
 * instance. The other constructor stores the given type and picks a BMP reader for type 1 and a
 * PNG reader for any other value. Only release looks at the type.
 */
package app.media.image;

import dc.n_2;

import i5.k;
import i5.l;
import i5.m_2;
import i5.w_2;

import java.io.IOException;

public final class ImageExtractor implements k {
    /**
     * Decides release: types 0 and 1 never release the inner extractor, and every other value
     * does.
     */
    public final int type;
    public final k extractor;

    // Type 2: bit 0 of the flags selects the single-sample JPEG reader.
    public ImageExtractor(int flags) {
        this.type = 2;
        if ((flags & 1) != 0) {
            this.extractor = new w_2(65496, 2, "image/jpeg");
        } else {
            this.extractor = new q5.a_2();
        }
    }

    // Type 1 reads BMP, any other type reads PNG.
    public ImageExtractor(byte marker, int type) {
        // Type 0 gets the PNG reader like every value other than 1. A type of 2 or more also makes
        // release forward to the inner reader.
        this.type = type;
        switch (type) {
            case 1:
                this.extractor = new w_2(16973, 2, "image/bmp");
                return;
            default:
                this.extractor = new w_2(35152, 2, "image/png");
                return;
        }
    }

    private final void initState() {
    }

    private final void resetState() {
    }

    @Override
    public final int b(l input, n_2 position) throws IOException {
        return this.extractor.b(input, position);
    }

    @Override
    public final void d(m_2 output) {
        this.extractor.d(output);
    }

    @Override
    public final boolean f(l input) {
        return this.extractor.f(input);
    }

    @Override
    public final void release() {
        // The flag constructor always sets type 2, so an extractor built that way always forwards
        // release.
        switch (this.type) {
            case 0:
            case 1:
                break;
            default:
                this.extractor.release();
                break;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }
}

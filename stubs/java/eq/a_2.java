// Part of the game-engine stand-in: a sprite (sized entity with a texture region) under the current version's short name.
package eq;

public class a_2 extends aq.a_2 {
    private final qq.b_2 mTextureRegion;

    public a_2(float x, float y, float width, float height, qq.b_2 region) {
        super(x, y, width, height);
        mTextureRegion = region;
    }

    public qq.b_2 getTextureRegion() { return mTextureRegion; }
}

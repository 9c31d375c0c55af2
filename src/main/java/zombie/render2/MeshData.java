package zombie.render2;

import java.nio.ByteBuffer;

import zombie.render.texture.TextureDrawer;

/**
 * An image in a GL texture: its pixels, its size and the GL texture's, the GL texture id, its UV
 * bounds and its clipping mask.
 */
public interface MeshData {
   ByteBuffer getBuffer();

   int getHeight();

   int getTextureHeight();

   int getTextureId();

   int getWidth();

   int getTextureWidth();

   float getMaxU();

   float getMinU();

   float getMaxV();

   float getMinV();

   void setDrawer(TextureDrawer drawer);
}

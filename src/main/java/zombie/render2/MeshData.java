package zombie.render2;

import java.nio.ByteBuffer;

import zombie.render.texture.TextureDrawer;

/**
 * Exposes vertex data with its layout and texture coordinate bounds.
 */
public interface MeshData {
   ByteBuffer getBuffer();

   int getVertexCount();

   int getIndexCount();

   int getStride();

   int getOffset();

   int getLimit();

   float getU0();

   float getV0();

   float getU1();

   float getV1();

   void bind(TextureDrawer drawer);
}

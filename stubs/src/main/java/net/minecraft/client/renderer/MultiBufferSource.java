// Stand-in for Minecraft's MultiBufferSource (not the real class): buffers per render type; BufferSource records vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final List<Vertex> vertices = new ArrayList<>();
        public final List<RenderType> batches = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return new VertexConsumer() {
                private Vertex last;

                public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                    vertices.add(last = new Vertex(type, pose.transformPosition(new Vector3f(x, y, z))));
                    return this;
                }

                public VertexConsumer setColor(int r, int g, int b, int a) { last.color = a << 24 | r << 16 | g << 8 | b; return this; }

                public VertexConsumer setLight(int light) { last.light = light; return this; }
            };
        }

        /**
         * Only records the type; nothing is drawn, where Minecraft's endBatch draws the buffered
         * vertices.
         */
        public void endBatch(RenderType type) { batches.add(type); }

        public void clear() { vertices.clear(); batches.clear(); }
    }

    class Vertex {
        public final RenderType type;
        public final Vector3f position;
        public int color = -1, light;

        Vertex(RenderType type, Vector3f position) { this.type = type; this.position = position; }
    }
}

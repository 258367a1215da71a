// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite), whose native runtime does not
// run here: a plain stand-in that does not execute the model. run() scores the output classes from
// the input it is given (band and stripe sums of the input mixed by weights drawn from the model
// bytes, then a softmax), so different drawings give different classes.
package org.tensorflow.lite;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Interpreter implements AutoCloseable {

    private static final int BANDS = 64;

    private final long seed;
    private boolean closed;

    /**
     * Any buffer is accepted here, while the library needs a direct ByteBuffer in native order or
     * a MappedByteBuffer, and throws IllegalArgumentException otherwise.
     */
    public Interpreter(ByteBuffer model) {
        ByteBuffer bytes = model.duplicate();
        long hash = 1125899906842597L;
        while (bytes.hasRemaining()) {
            hash = 31 * hash + bytes.get();
        }
        this.seed = hash;
    }

    /** input and output: (nested) primitive arrays or ByteBuffers, as the model's tensors. */
    public void run(Object input, Object output) {
        if (closed) {
            throw new IllegalStateException("Interpreter has already been closed.");
        }
        // There is no shape check, so any input and output sizes are taken, while the library
        // throws IllegalArgumentException when they don't match the model's tensors.
        List<Double> values = new ArrayList<>();
        read(input, values);
        int n = values.size();
        // features: sums over contiguous bands, then over interleaved stripes of the input
        double[] features = new double[2 * BANDS];
        for (int i = 0; i < n; i++) {
            double v = values.get(i);
            features[(int) ((long) i * BANDS / n)] += v;
            features[BANDS + i % BANDS] += v;
        }
        int classes = count(output);
        double[] scores = new double[classes];
        double max = Double.NEGATIVE_INFINITY;
        for (int k = 0; k < classes; k++) {
            for (int j = 0; j < features.length; j++) {
                scores[k] += features[j] * weight(k, j);
            }
            scores[k] /= Math.max(1, n);
            max = Math.max(max, scores[k]);
        }
        double sum = 0;
        for (int k = 0; k < classes; k++) {
            scores[k] = Math.exp(scores[k] - max);
            sum += scores[k];
        }
        for (int k = 0; k < classes; k++) {
            scores[k] /= sum;
        }
        write(output, scores, new int[1]);
    }

    public void close() {
        closed = true;
    }

    /** A weight in [-64, 64) fixed by the model bytes, the class and the feature. */
    private double weight(int k, int j) {
        long h = seed ^ (k * 0x9E3779B97F4A7C15L) ^ (j * 0xC2B2AE3D27D4EB4FL);
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        return ((h >>> 11) * 0x1.0p-53 - 0.5) * 128;
    }

    private static void read(Object data, List<Double> values) {
        if (data instanceof ByteBuffer) {
            ByteBuffer buffer = ((ByteBuffer) data).duplicate();
            buffer.rewind();
            while (buffer.hasRemaining()) {
                // A ByteBuffer input is read as unsigned bytes whatever the model's input type, so
                // a float buffer is read byte by byte.
                values.add((double) (buffer.get() & 0xff));
            }
        } else if (data != null && data.getClass().isArray()) {
            for (int i = 0, len = Array.getLength(data); i < len; i++) {
                Object item = Array.get(data, i);
                if (item instanceof Number) {
                    values.add(((Number) item).doubleValue());
                } else if (item instanceof Boolean) {
                    values.add((Boolean) item ? 1.0 : 0.0);
                } else {
                    read(item, values);
                }
            }
        } else {
            throw new IllegalArgumentException("Unsupported input: " + data);
        }
    }

    private static int count(Object data) {
        if (data instanceof ByteBuffer) {
            return ((ByteBuffer) data).capacity() / 4;
        }
        if (data == null || !data.getClass().isArray()) {
            throw new IllegalArgumentException("Unsupported output: " + data);
        }
        int len = Array.getLength(data);
        if (data.getClass().getComponentType().isPrimitive()) {
            return len;
        }
        int total = 0;
        for (int i = 0; i < len; i++) {
            total += count(Array.get(data, i));
        }
        return total;
    }

    /** Fills the output in order: probabilities, or 0..255 for integer (quantized) outputs. */
    private static void write(Object data, double[] scores, int[] next) {
        if (data instanceof ByteBuffer) {
            ByteBuffer buffer = (ByteBuffer) data;
            buffer.rewind();
            while (buffer.remaining() >= 4) {
                buffer.putFloat((float) scores[next[0]++]);
            }
            buffer.rewind();
            return;
        }
        Class<?> type = data.getClass().getComponentType();
        for (int i = 0, len = Array.getLength(data); i < len; i++) {
            if (!type.isPrimitive()) {
                write(Array.get(data, i), scores, next);
                continue;
            }
            double p = scores[next[0]++];
            if (type == float.class) {
                Array.setFloat(data, i, (float) p);
            } else if (type == double.class) {
                Array.setDouble(data, i, p);
            } else if (type == byte.class) {
                // Integer outputs get probabilities scaled to 0..255, not the raw quantized values
                // a model writes.
                Array.setByte(data, i, (byte) Math.round(p * 255));
            } else if (type == int.class) {
                Array.setInt(data, i, (int) Math.round(p * 255));
            } else if (type == long.class) {
                Array.setLong(data, i, Math.round(p * 255));
            }
        }
    }
}

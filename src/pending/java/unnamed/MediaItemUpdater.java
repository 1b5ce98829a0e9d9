/*
 * Applies one of three text-node updates chosen by kind, each returning a Boolean. Kind 0 builds a
 * LayoutResult snapshot from the node's layout cache and appends it to the given list. Kind 1
 * replaces or creates the node's substitute text along with its own layout cache, and any other
 * kind sets whether the substitution is showing. Kinds 1 and 2 invalidate the node through
 * NodeInvalidator, qz0.S and xh1.r after a change.
 */
package unnamed;

import java.util.List;

public final class MediaItemUpdater implements Producer {
    public final byte kind;
    public final TextNode node;

    public MediaItemUpdater(TextNode textNode, byte b) {
        this.kind = b;
        this.node = textNode;
    }

    @Override
    public final Object apply(Object obj) {
        TextNode textNode = this.node;
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                TextLayoutCache cache = textNode.layoutCache();
                StyleSpec style = textNode.style;
                Object obj2 = null;
                long j = 0;
                // The snapshot uses the node style copied with Fonts.DEFAULT, not the style stored
                // in the cache.
                StyleSpec e = StyleSpec.copyWith(style, Fonts.DEFAULT, j, null, j, 0, j, 16777214);
                y61 direction = cache.direction;
                LayoutInput layoutInput;
                // If any of direction, density, intrinsics or paragraph is missing from the cache,
                // no result is built, nothing is added and false is returned.
                if (direction == null) {
                    layoutInput = null;
                } else {
                    li1 density = cache.density;
                    if (density == null) {
                        layoutInput = null;
                    } else {
                        String str = cache.text;
                        StyledString styledString = new StyledString(str);
                        if (cache.intrinsics == null || cache.paragraph == null) {
                            layoutInput = null;
                        } else {
                            // Constraints are masked to clear bits 2 through 32, keeping all other
                            // bits, and the same value feeds both the layout input and the
                            // paragraph layout.
                            long j2 = cache.constraints & ~0x1fffffffcL;
                            layoutInput = new LayoutInput(styledString, e, Empty2.INSTANCE, cache.maxLines, cache.softWrap, cache.overflow, density, direction, cache.fontResolver, j2);
                            ParagraphSpec paragraphSpec = new ParagraphSpec(styledString, e, Empty2.INSTANCE, density, cache.fontResolver, cache.softWrap);
                            ParagraphLayout paragraphLayout = new ParagraphLayout(paragraphSpec, j2, cache.maxLines, cache.overflow);
                            // The result carries the size last stored in the cache; the initial j
                            // of 0 is used for nothing else.
                            j = cache.size;
                            obj2 = new LayoutResult(layoutInput, paragraphLayout, j);
                        }
                    }
                }
                if (obj2 != null) {
                    list.add(obj2);
                }
                return Boolean.valueOf(obj2 != null);
            case 1:
                String str2 = ((StyledString) obj).text;
                Substitution substitution = textNode.substitution;
                if (substitution != null) {
                    // When the substitute text changes, the existing cache is pointed at the new
                    // text and the node's current style settings, and every measured value is
                    // dropped. The same text leaves the cache alone but still invalidates the node
                    // below.
                    if (!Compare.areEqual(str2, substitution.substituted)) {
                        substitution.substituted = str2;
                        TextLayoutCache layoutCache = substitution.layoutCache;
                        if (layoutCache != null) {
                            StyleSpec style2 = textNode.style;
                            FontResolver fontResolver = textNode.fontResolver;
                            int i = textNode.overflow;
                            boolean z2 = textNode.softWrap;
                            int i2 = textNode.maxLines;
                            int i3 = textNode.minLines;
                            layoutCache.text = str2;
                            layoutCache.style = style2;
                            layoutCache.fontResolver = fontResolver;
                            layoutCache.overflow = i;
                            layoutCache.softWrap = z2;
                            layoutCache.maxLines = i2;
                            layoutCache.minLines = i3;
                            // Each reset pushes two history bits, e.g. history 1 becomes 6 (binary
                            // 110).
                            layoutCache.history = (layoutCache.history << 2) | 2;
                            layoutCache.intrinsics = null;
                            layoutCache.paragraph = null;
                            layoutCache.direction = null;
                            layoutCache.lastWidth = -1;
                            layoutCache.lastHeight = -1;
                            layoutCache.constraints = Bounds.pack(0, 0, 0, 0);
                            layoutCache.size = 0L;
                            layoutCache.overflowed = false;
                        }
                    }
                } else {
                    String str3 = textNode.text;
                    // The first substitution keeps the original text alongside the new one, and
                    // its fresh cache copies the density of the node's current cache.
                    Substitution substitution2 = new Substitution(str3, str2);
                    StyleSpec style3 = textNode.style;
                    FontResolver fontResolver2 = textNode.fontResolver;
                    int i4 = textNode.overflow;
                    boolean z3 = textNode.softWrap;
                    int i5 = textNode.maxLines;
                    int i6 = textNode.minLines;
                    TextLayoutCache layoutCache2 = new TextLayoutCache(str2, style3, fontResolver2, i4, z3, i5, i6);
                    TextLayoutCache current = textNode.layoutCache();
                    layoutCache2.setDensity(current.density);
                    substitution2.layoutCache = layoutCache2;
                    textNode.substitution = substitution2;
                }
                NodeInvalidator.invalidate(textNode);
                qz0.S(textNode);
                xh1.r(textNode);
                // Kind 1 always reports true, whether or not the text differed.
                return Boolean.TRUE;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Substitution substitution3 = textNode.substitution;
                if (substitution3 != null) {
                    // Without a substitution this returns false and changes nothing, so kind 1
                    // must have run first for the flag to take effect.
                    substitution3.showing = booleanValue;
                    NodeInvalidator.invalidate(textNode);
                    qz0.S(textNode);
                    xh1.r(textNode);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }
}

/*
 * Shows a paged text reader split into chapters. Each chapter's body text is looked up by
 * translation key, wrapped to the content width and cut into pages of 12-pixel rows. The chapter
 * and page indices are the only navigation state. buildContent wraps the text and clamps the page,
 * and render draws that page's slice of the cached lines, so both must compute rows per page the
 * same way.
 */
package com.torvalia.boykisser.client.gui;

import com.torvalia.boykisser.item.ModItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuideScreen extends BoykisserScreen {
    /**
     * Default chapter names; each fills the "guide.boykisser.<name>.title" and ".body" translation
     * keys.
     */
    private static final List<String> CHAPTERS = List.of("start", "bond", "backpack", "ritual", "collar", "crafting", "servers");
    private int chapter;
    private int page;
    /**
     * Wrapped lines of the current chapter body, refreshed by buildContent and read by render;
     * empty until the first build.
     */
    private List<FormattedCharSequence> lines = List.of();
    private final List<String> chapters;

    public GuideScreen(Screen parent) { this(parent, Component.translatable("item.boykisser.guide_book"), CHAPTERS); }
    public GuideScreen(Screen parent, Component title, List<String> chapters) {
        super(title, parent);
        // The list is copied so later changes to the caller's list cannot shift the chapter
        // indices.
        this.chapters = List.copyOf(chapters);
    }

    @Override
    protected void buildContent() {
        lines = font.split(Component.translatable("guide.boykisser." + chapters.get(chapter) + ".body"), layout.contentWidth() - 8);
        // At least one row, so the page division never divides by zero. Example: a content height
        // of 108 gives 9 rows, so 30 wrapped lines make ceil(30 / 9) = 4 pages.
        int rows = Math.max(1, layout.contentHeight() / 12);
        int pages = Math.max(1, Math.ceilDiv(lines.size(), rows));
        // Keeps the page in range after a rewrap; if the page was 3 and a larger window now yields
        // 2 pages, it drops to 1.
        page = Math.min(page, pages - 1);
        // Four equal footer buttons share the content width minus three 4-pixel gaps.
        int width = (layout.contentWidth() - 12) / 4;
        addRenderableWidget(new MenuButton(layout.contentX(), layout.footerY(), width, Component.translatable("screen.boykisser.previous"), button -> {
            // Stepping back past a chapter's first page opens the previous chapter at its first
            // page, not its last. The button is active only while chapter or page is above zero,
            // so chapter never goes negative.
            if (page > 0) page--; else { chapter--; page = 0; }
            rebuildWidgets();
        }).icon("chevron-left").iconOnly()).active = chapter > 0 || page > 0;
        addRenderableWidget(new MenuButton(layout.contentX() + width + 4, layout.footerY(), width, Component.translatable("screen.boykisser.next"), button -> {
            // Past the last page this moves to the next chapter at page 0. The button is disabled
            // on the final page of the last chapter, which keeps chapter inside the list.
            if (page + 1 < pages) page++; else { chapter++; page = 0; }
            rebuildWidgets();
        }).icon("chevron-right").iconOnly()).active = chapter < chapters.size() - 1 || page < pages - 1;
        addRenderableWidget(new MenuButton(layout.contentX() + (width + 4) * 2, layout.footerY(), width, Component.translatable("screen.boykisser.contents"), button -> { chapter = 0; page = 0; rebuildWidgets(); }).icon("book-open").iconOnly());
        addRenderableWidget(new MenuButton(layout.contentX() + (width + 4) * 3, layout.footerY(), width, CommonComponents.GUI_DONE, button -> onClose()).icon("x").iconOnly());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.renderItem(new ItemStack(ModItems.GUIDE_BOOK.get()), layout.contentX(), layout.top() + 38);
        MenuTheme.label(graphics, font, Component.translatable("guide.boykisser." + chapters.get(chapter) + ".title"), layout.contentX() + 24, layout.top() + 42, layout.contentWidth() - 24, MenuTheme.JADE);
        int rows = Math.max(1, layout.contentHeight() / 12);
        // Index of the page's first wrapped line; the loop stops at the end of the list, so a
        // short last page draws fewer rows.
        int first = page * rows;
        for (int line = first; line < Math.min(lines.size(), first + rows); line++) graphics.drawString(font, lines.get(line), layout.contentX() + 4, layout.contentY() + (line - first) * 12, MenuTheme.TEXT, false);
    }
}

/*
 * Settings screen with PLAYER, PISHOCK and SERVER tabs; switching tabs or pages calls
 * rebuildWidgets, which reruns buildContent for the current tab and page. The PLAYER toggle writes
 * the client config at once and tells a connected server. PISHOCK fields edit a string draft that
 * is written to the client config only by Save or a test, after the cap is checked. SERVER asks
 * the server for its values once, edits them through a ConfigDraft, and Save sends one ConfigSet
 * per changed key. Field labels are collected during the build and drawn in render.
 */
package com.torvalia.boykisser.client.gui;

import com.torvalia.boykisser.client.ClientPayloadHandler;
import com.torvalia.boykisser.client.PiShockClient;
import com.torvalia.boykisser.config.BoykisserConfig;
import com.torvalia.boykisser.config.ServerSettings;
import com.torvalia.boykisser.network.Payloads;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

public class BoykisserSettingsScreen extends BoykisserScreen {
   private enum Tab { PLAYER, PISHOCK, SERVER }

   private Tab tab = Tab.PLAYER;
   /**
    * Makes sure the config request is sent only the first time this screen opens the SERVER tab.
    */
   private boolean requested;
   /**
    * Zero-based page within the current tab; switching tabs resets it to 0.
    */
   private int page;
   /**
    * Holds the text-field values as typed, so partial input survives rebuilds; it starts from the
    * saved client config.
    */
   private final Map<String, String> draft = new LinkedHashMap<>();
   private final ConfigDraft serverDraft = new ConfigDraft();
   private Component status = CommonComponents.EMPTY;
   /**
    * Parallel to labelPositions: entry i of each list is one field label and its x and y.
    */
   private final List<Component> labels = new ArrayList<>();
   private final List<int[]> labelPositions = new ArrayList<>();
   /**
    * Local until savePiShock writes it, so toggling alone does not change the config.
    */
   private boolean pishockEnabled = BoykisserConfig.getClient(BoykisserConfig.CLIENT_PISHOCK_ENABLED);

   public BoykisserSettingsScreen() { this(null); }

   public BoykisserSettingsScreen(Screen parent) {
      super(Component.translatable("screen.boykisser.settings"), parent);
      draft.put("username", BoykisserConfig.getClient(BoykisserConfig.PISHOCK_USERNAME));
      draft.put("apiKey", BoykisserConfig.getClient(BoykisserConfig.PISHOCK_API_KEY));
      draft.put("shareCode", BoykisserConfig.getClient(BoykisserConfig.PISHOCK_SHARE_CODE));
      draft.put("intensityCap", String.valueOf(BoykisserConfig.getClient(BoykisserConfig.PISHOCK_INTENSITY_CAP)));
   }

   @Override
   protected void buildContent() {
      // field() appends a label on every build, so without this the labels of earlier builds would
      // pile up.
      labels.clear(); labelPositions.clear();
      // Three tabs with two 4-pixel gaps, e.g. content width 300 gives 97 per tab at offsets 0,
      // 101 and 202.
      int tabWidth = (this.layout.contentWidth() - 8) / 3;
      this.addRenderableWidget(new MenuButton(this.layout.contentX(), this.layout.top() + 36,
         tabWidth, Component.translatable("screen.boykisser.tab.player"), button -> this.switchTab(Tab.PLAYER)).selected(this.tab == Tab.PLAYER)).active = this.tab != Tab.PLAYER;
      this.addRenderableWidget(new MenuButton(this.layout.contentX() + tabWidth + 4, this.layout.top() + 36,
         tabWidth, Component.translatable("screen.boykisser.tab.pishock"), button -> this.switchTab(Tab.PISHOCK)).selected(this.tab == Tab.PISHOCK)).active = this.tab != Tab.PISHOCK;
      this.addRenderableWidget(new MenuButton(this.layout.contentX() + (tabWidth + 4) * 2, this.layout.top() + 36,
         tabWidth, Component.translatable("screen.boykisser.tab.server"), button -> this.switchTab(Tab.SERVER)).selected(this.tab == Tab.SERVER)).active = this.tab != Tab.SERVER && this.minecraft.getConnection() != null;

      if (this.tab == Tab.PLAYER) this.initPlayer();
      else if (this.tab == Tab.PISHOCK) this.initPiShock();
      else this.initServer();

      // Page count uses the item count per tab: 3 player rows, 6 PiShock rows, or one per server
      // entry, each MenuLayout.ROW_HEIGHT tall.
      int pages = this.layout.pages(this.tab == Tab.PLAYER ? 3 : this.tab == Tab.PISHOCK ? 6 : ServerSettings.ENTRIES.size(), MenuLayout.ROW_HEIGHT);
      // Four footer buttons with three 4-pixel gaps between them.
      int buttonWidth = (this.layout.contentWidth() - 12) / 4;
      int footer = this.layout.footerY();
      // Previous is disabled on the first page and Next on the last, which keeps changePage within
      // range.
      this.addRenderableWidget(new MenuButton(this.layout.contentX(), footer, buttonWidth,
         Component.translatable("screen.boykisser.previous"), button -> this.changePage(-1)).icon("chevron-left").iconOnly()).active = this.page > 0;
      this.addRenderableWidget(new MenuButton(this.layout.contentX() + buttonWidth + 4, footer,
         buttonWidth, Component.translatable("screen.boykisser.next"), button -> this.changePage(1)).icon("chevron-right").iconOnly()).active = this.page < pages - 1;
      this.addRenderableWidget(new MenuButton(this.layout.contentX() + (buttonWidth + 4) * 2, footer,
         buttonWidth, Component.translatable("screen.boykisser.save"), button -> {
            if (this.tab == Tab.PISHOCK) this.savePiShock();
            else if (this.tab == Tab.SERVER) this.saveServer();
            else this.status = Component.translatable("screen.boykisser.saved");
         }).icon("save").primary()).active = this.tab != Tab.SERVER || ClientPayloadHandler.canEdit();
      this.addRenderableWidget(new MenuButton(this.layout.contentX() + (buttonWidth + 4) * 3, footer,
         buttonWidth, CommonComponents.GUI_DONE, button -> this.onClose()).icon("x").iconOnly());
   }

   /**
    * Bounds are not checked here; the footer buttons are disabled at the first and last page.
    */
   private void changePage(int direction) { this.page += direction; this.rebuildWidgets(); }

   private void switchTab(Tab next) {
      this.tab = next; this.page = 0; this.status = CommonComponents.EMPTY;
      // Stored values are cleared before the request, so initServer shows loading until the new
      // reply arrives instead of showing values from an earlier session.
      if (next == Tab.SERVER && !this.requested) {
         this.requested = true;
         ClientPayloadHandler.clearServerValues();
         PacketDistributor.sendToServer(new Payloads.ConfigRequest());
      }
      this.rebuildWidgets();
   }

   private void initPlayer() {
      int x = this.layout.contentX(), y = this.layout.contentY();
      // The leash toggle saves the client config right away and, when connected, sends
      // PlayerOptions with false as its second field.
      this.addRenderableWidget(MenuButton.toggle(x, y + 4, this.layout.contentWidth(),
         Component.translatable("screen.boykisser.player.leads"),
         () -> BoykisserConfig.getClient(BoykisserConfig.ALLOW_PLAYER_LEASHES),
         value -> {
            BoykisserConfig.ALLOW_PLAYER_LEASHES.set(value); BoykisserConfig.CLIENT_SPEC.save();
            if (this.minecraft.getConnection() != null) PacketDistributor.sendToServer(new Payloads.PlayerOptions(value, false));
         }));
      // Sends the current leash setting with true as the second field; disabled when not
      // connected.
      this.addRenderableWidget(new MenuButton(x, y + 40, this.layout.contentWidth(),
         Component.translatable("screen.boykisser.player.release"),
         button -> PacketDistributor.sendToServer(new Payloads.PlayerOptions(BoykisserConfig.getClient(BoykisserConfig.ALLOW_PLAYER_LEASHES), true)))
         .icon("unlink")).active = this.minecraft.getConnection() != null;
      this.addRenderableWidget(new MenuButton(x, y + 76, this.layout.contentWidth(),
         Component.translatable("item.boykisser.guide_book"), button -> this.minecraft.setScreen(new GuideScreen(this))).icon("book-open"));
   }

   /**
    * Builds six logical rows, paged by the layout's row count: row 0 is the enable toggle, rows 1
    * to 4 are the text fields for keys[index - 1], and row 5 holds the two test buttons. With 4
    * rows per page, page 0 shows rows 0 to 3 and page 1 shows rows 4 and 5.
    */
   private void initPiShock() {
      int rows = this.layout.rows(MenuLayout.ROW_HEIGHT);
      int start = this.page * rows;
      List<String> keys = List.of("username", "apiKey", "shareCode", "intensityCap");
      for (int index = start; index < Math.min(6, start + rows); index++) {
         int x = this.layout.contentX(), y = this.layout.contentY() + (index - start) * MenuLayout.ROW_HEIGHT;
         if (index == 0) {
            this.addRenderableWidget(MenuButton.toggle(x, y + 4, this.layout.contentWidth(),
               Component.translatable("config.boykisser.client.enabled"), () -> this.pishockEnabled, value -> this.pishockEnabled = value));
         } else if (index == 5) {
            int half = (this.layout.contentWidth() - 4) / 2;
            this.addRenderableWidget(new MenuButton(x, y + 4, half, Component.translatable("screen.boykisser.test_beep"), button -> this.test(PiShockClient.OP_BEEP)));
            this.addRenderableWidget(new MenuButton(x + half + 4, y + 4, half, Component.translatable("screen.boykisser.test_vibrate"), button -> this.test(PiShockClient.OP_VIBRATE)));
         } else {
            String key = keys.get(index - 1);
            // The API key and share code are masked.
            EditBox input = this.field(x, y + 12, this.layout.contentWidth(), "config.boykisser.client." + key, this.draft.get(key), key.equals("apiKey") || key.equals("shareCode"));
            // Every keystroke is copied into the draft, so rebuilding the page or saving uses the
            // current text.
            input.setResponder(value -> this.draft.put(key, value));
         }
      }
   }

   /**
    * Records a label 10 pixels above an 18-tall box, limits input to 256 characters, and adds the
    * box to the screen itself, so callers must not add it again.
    */
   private EditBox field(int x, int y, int width, String labelKey, String value, boolean secret) {
      this.labels.add(Component.translatable(labelKey));
      this.labelPositions.add(new int[]{x, y - 10});
      EditBox box = new EditBox(this.font, x, y, width, 18, Component.translatable(labelKey));
      box.setMaxLength(256); box.setValue(value);
      // Only the display is masked, one asterisk per character; the value read by the responder
      // stays the real text.
      if (secret) box.setFormatter((text, pos) -> FormattedCharSequence.forward("*".repeat(text.length()), Style.EMPTY));
      this.addRenderableWidget(box);
      return box;
   }

   /**
    * The cap is checked before anything is written, so a bad cap leaves every PISHOCK setting
    * unchanged. Out-of-range values are thrown as NumberFormatException to share the same error
    * path: " 50 " saves 50, while "150" and "abc" both show the red invalid-cap status and return
    * false.
    */
   private boolean savePiShock() {
      int cap;
      try { cap = Integer.parseInt(this.draft.get("intensityCap").trim()); if (cap < 1 || cap > 100) throw new NumberFormatException(); }
      catch (NumberFormatException ignored) {
         this.status = Component.translatable("screen.boykisser.invalid_cap").withStyle(ChatFormatting.RED);
         return false;
      }
      BoykisserConfig.CLIENT_PISHOCK_ENABLED.set(this.pishockEnabled);
      // Text values are trimmed before saving, but the draft and the fields keep the untrimmed
      // text.
      BoykisserConfig.PISHOCK_USERNAME.set(this.draft.get("username").trim());
      BoykisserConfig.PISHOCK_API_KEY.set(this.draft.get("apiKey").trim());
      BoykisserConfig.PISHOCK_SHARE_CODE.set(this.draft.get("shareCode").trim());
      BoykisserConfig.PISHOCK_INTENSITY_CAP.set(cap);
      BoykisserConfig.CLIENT_SPEC.save();
      this.status = Component.translatable("screen.boykisser.saved").withStyle(ChatFormatting.GREEN);
      return true;
   }

   /**
    * Sends a test only after a successful save. The callback replaces the status with success or
    * with the failure message returned.
    */
   private void test(int op) {
      if (!this.savePiShock()) return;
      this.status = Component.translatable("screen.boykisser.testing").withStyle(ChatFormatting.YELLOW);
      PiShockClient.send(op, 10, 1, result -> this.status = result.ok()
         ? Component.translatable("screen.boykisser.test_ok").withStyle(ChatFormatting.GREEN)
         : Component.literal(result.message()).withStyle(ChatFormatting.RED));
   }

   /**
    * An empty value map means the server reply has not arrived, so only the loading status is
    * shown and no rows are built; onServerValues rebuilds once values arrive.
    */
   private void initServer() {
      Map<String, String> values = ClientPayloadHandler.serverValues();
      if (values.isEmpty()) { this.status = Component.translatable("screen.boykisser.loading"); return; }
      boolean editable = ClientPayloadHandler.canEdit();
      // Merging with editable false drops all local edits, so read-only users always see the
      // server's values.
      this.serverDraft.merge(values, editable);
      this.status = editable ? CommonComponents.EMPTY : Component.translatable("screen.boykisser.read_only").withStyle(ChatFormatting.GRAY);
      int rows = this.layout.rows(MenuLayout.ROW_HEIGHT);
      int start = this.page * rows;
      for (int index = start; index < Math.min(ServerSettings.ENTRIES.size(), start + rows); index++) {
         ServerSettings.Entry entry = ServerSettings.ENTRIES.get(index);
         String current = this.serverDraft.get(entry.key());
         int x = this.layout.contentX(), y = this.layout.contentY() + (index - start) * MenuLayout.ROW_HEIGHT;
         AbstractWidget listener;
         if (entry.kind() == ServerSettings.Kind.BOOL) {
            listener = MenuButton.toggle(x, y + 4, this.layout.contentWidth(), Component.translatable(entry.translationKey()),
               () -> Boolean.parseBoolean(this.serverDraft.get(entry.key())), value -> this.serverDraft.set(entry.key(), String.valueOf(value)));
         } else {
            // Server text fields allow 512 characters, more than the 256 that field() sets by
            // default.
            EditBox box = this.field(x, y + 12, this.layout.contentWidth(), entry.translationKey(), current, false);
            box.setMaxLength(512);
            box.setResponder(value -> this.serverDraft.set(entry.key(), value));
            listener = box;
         }
         // The tooltip key is the entry's translation key plus ".tooltip". The widget is disabled
         // when the user cannot edit.
         listener.setTooltip(Tooltip.create(Component.translatable(entry.translationKey() + ".tooltip")));
         listener.active = editable;
         // text fields are already added by field()
         if (entry.kind() == ServerSettings.Kind.BOOL) this.addRenderableWidget(listener);
      }
   }

   /**
    * Checks the permission again because it may have changed since the button was built. The
    * baseline is not updated here, so the same keys stay in changes() until a new server snapshot
    * is merged.
    */
   private void saveServer() {
      if (!ClientPayloadHandler.canEdit()) return;
      int sent = 0;
      for (Map.Entry<String, String> input : this.serverDraft.changes().entrySet()) {
         PacketDistributor.sendToServer(new Payloads.ConfigSet(input.getKey(), input.getValue()));
         sent++;
      }
      this.status = sent == 0 ? Component.translatable("screen.boykisser.nothing_changed").withStyle(ChatFormatting.GRAY)
         : Component.translatable("screen.boykisser.sent", sent).withStyle(ChatFormatting.GREEN);
   }

   /**
    * Merges even when another tab is showing, so the draft is current when SERVER is opened; it
    * rebuilds only while SERVER is the active tab.
    */
   public void onServerValues() { this.serverDraft.merge(ClientPayloadHandler.serverValues(), ClientPayloadHandler.canEdit()); if (this.tab == Tab.SERVER) this.rebuildWidgets(); }

   @Override
   public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      super.render(graphics, mouseX, mouseY, partialTick);
      // Labels are drawn after the widgets, at the positions field() recorded during the last
      // build.
      for (int index = 0; index < this.labels.size(); index++) {
         int[] position = this.labelPositions.get(index);
         MenuTheme.label(graphics, this.font, this.labels.get(index), position[0], position[1], this.layout.contentWidth(), MenuTheme.MUTED);
      }
      // The status line sits 20 pixels above the footer buttons.
      MenuTheme.label(graphics, this.font, this.status, this.layout.contentX(), this.layout.footerY() - 20, this.layout.contentWidth(), MenuTheme.TEXT);
   }

   @Override public boolean isPauseScreen() { return false; }
}

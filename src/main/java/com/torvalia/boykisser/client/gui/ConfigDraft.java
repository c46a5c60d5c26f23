/*
 * Tracks edits to server settings as strings against the last snapshot received (the baseline).
 * merge keeps edits that still differ from the old baseline, replaces the baseline, and fills in
 * every key not being edited. changes() returns only the keys whose value differs from the
 * baseline.
 */
package com.torvalia.boykisser.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** Keeps pending text edits local, including blank intermediates. */
public final class ConfigDraft {
   private final Map<String, String> baseline = new LinkedHashMap<>();
   private final Map<String, String> values = new LinkedHashMap<>();

   /**
    * Example: baseline a=1,b=3 with a edited to 2; a new snapshot a=5,b=4 keeps a=2 and resets b
    * to 4. Keys missing from the snapshot are dropped, and editable false drops every edit.
    */
   public void merge(Map<String, String> snapshot, boolean editable) {
      this.values.entrySet().removeIf(entry ->
         !editable
         || !snapshot.containsKey(entry.getKey())
         || Objects.equals(entry.getValue(), this.baseline.get(entry.getKey()))
      );
      this.baseline.clear();
      this.baseline.putAll(snapshot);
      snapshot.forEach(this.values::putIfAbsent);
   }

   /**
    * Unknown keys read as an empty string, never null.
    */
   public String get(String key) { return this.values.getOrDefault(key, ""); }

   public void set(String key, String value) { this.values.put(key, value); }

   public Map<String, String> changes() {
      Map<String, String> changes = new LinkedHashMap<>();
      this.values.forEach((key, value) -> {
         if (!Objects.equals(value, this.baseline.get(key))) changes.put(key, value);
      });
      // Only keys whose value differs from the baseline are returned, as an unmodifiable copy.
      return Map.copyOf(changes);
   }
}

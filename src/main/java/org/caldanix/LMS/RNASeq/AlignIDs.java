/*
 * Turns the JSON array held by the linked AlignmentIDs cell into a new array of prefixed alignment
 * IDs. Any change event calls update, which rebuilds the whole array.
 */
package org.caldanix.LMS.RNASeq;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.JsonCell;

public class AlignIDs extends JsonCell {

    public AlignIDs() {
        inputs.put("AlignmentIDs", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        update();
    }

    @Override
    public void update() {
        JsonArrayBuilder builder = Json.createArrayBuilder();
        AlignmentIDs oldIDs = (AlignmentIDs) inputs.get("AlignmentIDs");
        JsonArray oldValue = (JsonArray) oldIDs.getValue();
        for (int i = 0; i < oldValue.size(); i++) {
            // Order and count are kept, and every element must be a string; for example, S01
            // becomes WS245Xome_STAR2.4.2a_S01.
            String id = String.format("WS245Xome_STAR2.4.2a_%s", oldValue.getString(i));
            builder.add(id);
        }

        setValue(builder.build());
    }
}

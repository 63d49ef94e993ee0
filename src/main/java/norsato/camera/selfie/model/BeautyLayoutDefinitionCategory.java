package norsato.camera.selfie.model;

import java.util.ArrayList;

/**
 * A group of layout definitions, in the order of layouts.json.
 */
public class BeautyLayoutDefinitionCategory {

    public ArrayList<BeautyLayoutDefinition> layouts = new ArrayList<>();
}

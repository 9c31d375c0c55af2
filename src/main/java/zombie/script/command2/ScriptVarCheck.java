package zombie.script.command2;

import zombie.character.Appearance;
import zombie.character.GameCharacter;
import zombie.script.ScriptManager;

public final class ScriptVarCheck extends ScriptObject {
    public GameCharacter target;
    public Appearance appearance;
    public String npcType;
    public String scriptName;

    /**
     * Parameters are npc type, name, outfit and variant; the literal npc type "null" becomes null.
     * With more than six parameters, indices 4 to 10 are all read, so eleven are expected.
     */
    @Override
    public final void init(String name, String[] params) {
        this.scriptName = name;
        this.npcType = params[0].trim();
        if (this.npcType.equals("null")) {
            this.npcType = null;
        }

        this.appearance = new Appearance();
        this.appearance.name = params[1].trim();
        this.appearance.outfit = params[2].trim();
        this.appearance.variant = params[3].trim();
        if (params.length > 6) {
            this.appearance.skinTexture = params[4].trim();
            this.appearance.headModel = params[5].trim();
            this.appearance.torsoModel = params[6].trim();
            this.appearance.legsModel = params[7].trim();
            this.appearance.shirtModel = params[8].trim();
            this.appearance.trousersModel = params[9].trim();
            this.appearance.shoesModel = params[10].trim();
            // a model may carry its colour after "="
            if (this.appearance.shirtModel.contains("=")) {
                // "Shirt=Red" gives model "Shirt" and colour "Red".
                this.appearance.shirtColor = this.appearance.shirtModel.split("=")[1];
                this.appearance.shirtModel = this.appearance.shirtModel.split("=")[0];
            }

            if (this.appearance.trousersModel.contains("=")) {
                this.appearance.trousersColor = this.appearance.trousersModel.split("=")[1];
                this.appearance.trousersModel = this.appearance.trousersModel.split("=")[0];
            }

            if (this.appearance.shoesModel.contains("=")) {
                this.appearance.shoesColor = this.appearance.shoesModel.split("=")[1];
                this.appearance.shoesModel = this.appearance.shoesModel.split("=")[0];
            }
        }

    }

    /**
     * Returns true only when every block accepts scriptName. Finished or stopped blocks
     * count as accepting.
     */
    public final boolean allBlocksAccept() {
        for(int n = 0; n < ScriptManager.instance.blocks.size(); ++n) {
            ScriptBlock block;
            if (!(block = (ScriptBlock)ScriptManager.instance.blocks.get(n)).accepts(this.scriptName)) {
                return false;
            }
        }

        return true;
    }
}

/*
 * When executed, builds one Zombie on the square at x, y, z and adds it to the map's zombie list.
 * If the map has no such square, nothing is built.
 */
package zombie.script.command.world;

import zombie.character.Zombie;
import zombie.iso.GridSquare;
import zombie.iso.MapLoader;
import zombie.script.command.Command;

/**
 * SpawnZombie(x, y, z): one zombie on that square; nothing spawns off the map.
 */
public final class SpawnZombieCommand extends Command
{
    private int x;
    private int y;
    private int z;

    @Override
    public final void parseArgs(String name, String[] args)
    {
        this.x = Integer.parseInt(args[0].trim());
        this.y = Integer.parseInt(args[1].trim());
        this.z = Integer.parseInt(args[2].trim());
    }

    @Override
    public final void execute()
    {
        GridSquare square;
        // A null square is what off the map means here; then no zombie is made and the list is
        // left unchanged.
        if ((square = MapLoader.instance.map.getSquare(this.x, this.y, this.z)) != null)
        {
            Zombie zombie = new Zombie(MapLoader.instance.map);
            // Every zombie this command spawns has avoidsBuildings set to true.
            zombie.avoidsBuildings = true;
            // Position and currentSquare are set together so that the zombie's coordinates match
            // the square it stands on.
            zombie.posX = this.x;
            zombie.posY = this.y;
            zombie.posZ = this.z;
            zombie.currentSquare = square;
            // Adding to map.zombies is the step that puts the zombie into the world; a zombie left
            // out of the list is not there.
            MapLoader.instance.map.zombies.add(zombie);
        }
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

    @Override
    public final void update()
    {
    }

    @Override
    public final boolean isInstant()
    {
        return true;
    }
}

package de.ixdenex.stauden;

/**
 * One field per bundled thumbnail, named like its drawable. AppUtils.cacheThumbnailIds reads them
 * by reflection.
 */
public final class DrawableRefs
{
	public int tnalchemilla_mollis = R.drawable.tnalchemilla_mollis;
	public int tnechinacea_purpurea = R.drawable.tnechinacea_purpurea;
	public int tnnepeta_faassenii = R.drawable.tnnepeta_faassenii;
	public int tnhosta_sieboldiana = R.drawable.tnhosta_sieboldiana;
	public int tngeranium_magnificum = R.drawable.tngeranium_magnificum;
}

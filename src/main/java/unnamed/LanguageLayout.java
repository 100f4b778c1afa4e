/*
 * Positions five language lists (fra, por, spa, nld and zho) and some of their buttons at fixed
 * coordinates. Each list is handled only if findNode finds it. For each list, the buttons are
 * placed first, then the list is set to index 0 and moved. Unlike the other menu layouts, this one
 * does not touch the presentation's own selected index.
 */
package unnamed;

public class LanguageLayout extends BaseLayout
{
	public void applyLayout()
	{
		ListContainer fra = (ListContainer) presentation.findNode("fra");
		if(fra != null)
		{
			Layer fraCF = (Button) presentation.findNode("fra_CF");
			if(fraCF != null)
			{
				fraCF.setPosition(1,0);
			}
			Layer fraPF = (Button) presentation.findNode("fra_PF");
			if(fraPF != null)
			{
				fraPF.setPosition(1061,4);
			}
			fra.setSelectedIndex(0);
			fra.setPosition(300,514);
		}
		ListContainer por = (ListContainer) presentation.findNode("por");
		if(por != null)
		{
			Button porPP = (Button) presentation.findNode("por_PP");
			Layer porBP = (Button) presentation.findNode("por_BP");
			if(porBP != null)
			{
				// Only this second button of the por list gets coordinates here.
				porBP.setPosition(585,1);
			}
			por.setSelectedIndex(0);
			por.setPosition(408,513);
		}
		ListContainer spa = (ListContainer) presentation.findNode("spa");
		if(spa != null)
		{
			Layer spaCS = (Button) presentation.findNode("spa_CS");
			if(spaCS != null)
			{
				spaCS.setPosition(0,4);
			}
			Layer spaLS = (Button) presentation.findNode("spa_LS");
			if(spaLS != null)
			{
				// This is the same (704,0) offset that nld_FLE gets below.
				spaLS.setPosition(704,0);
			}
			spa.setSelectedIndex(0);
			// spa, nld and zho all share x 488 and differ only slightly in y (513, 521, 514), so
			// these lists cover nearly the same area.
			spa.setPosition(488,513);
		}
		ListContainer nld = (ListContainer) presentation.findNode("nld");
		if(nld != null)
		{
			Button nldDUM = (Button) presentation.findNode("nld_DUM");
			Layer nldFLE = (Button) presentation.findNode("nld_FLE");
			if(nldFLE != null)
			{
				nldFLE.setPosition(704,0);
			}
			nld.setSelectedIndex(0);
			nld.setPosition(488,521);
		}
		ListContainer zho = (ListContainer) presentation.findNode("zho");
		if(zho != null)
		{
			Layer zhoTM = (Button) presentation.findNode("zho_TM");
			if(zhoTM != null)
			{
				zhoTM.setPosition(0,5);
			}
			Layer zhoSM = (Button) presentation.findNode("zho_SM");
			if(zhoSM != null)
			{
				zhoSM.setPosition(382,0);
			}
			Layer zhoCAN = (Button) presentation.findNode("zho_CAN");
			if(zhoCAN != null)
			{
				zhoCAN.setPosition(816,5);
			}
			zho.setSelectedIndex(0);
			zho.setPosition(488,514);
		}
	}
}

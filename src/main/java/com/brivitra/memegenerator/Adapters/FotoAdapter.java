/*
 * Binds a list of Foto entries to list rows. Each row shows the entry's name and an image that
 * Picasso fetches from the entry's URL. Rows are inflated once and then recycled, and a ViewHolder
 * kept in the row's tag means view lookups happen only when a row is first built.
 */
package com.brivitra.memegenerator.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.memegenerator.Entities.Foto;
import com.brivitra.memegenerator.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FotoAdapter extends ArrayAdapter<Foto> {
    private Context context;
    private List<Foto> values;
    /**
     * Static, so each new adapter's constructor replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater=null;

    public FotoAdapter(Context context, int textViewResourceId, List<Foto> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Count and items come straight from the list passed in, so a row position is an index
        // into that list.
        return values.size();
    }

    @Override
    public Foto getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


		View v = convertView;
		ViewHolder holder;


		//Mirem si la row existeix o no
		if (convertView == null) {
			v = inflater.inflate(R.layout.listalayout, null);
			//viewHolder Renaixentista per prevenir el lag dins del ListView
			holder = new ViewHolder();

			// These lookups run only for a newly inflated row, and the holder saved in its tag
			// lets recycled rows skip them.
			holder.textViewFragNumVotos = v.findViewById(R.id.textViewFragNumVotos);
			holder.textViewNombreReceta = v.findViewById(R.id.textViewNombreReceta);
			holder.imageViewImagenReceta = v.findViewById(R.id.imageViewImagenReceta);
			v.setTag(holder);
		} else {
			// A recycled row must already carry a holder in its tag, and every row this method
			// builds does.
			holder = (ViewHolder) v.getTag();
		}


		Foto foto = values.get(position);
        holder.textViewNombreReceta.setText(foto.getNombre());
        // Picasso loads in the background, and on a recycled row a new load into the same
        // ImageView replaces the earlier request.
        Picasso.with(context).load(foto.getUrl()).into(holder.imageViewImagenReceta);

		return v;
	}
	/**
	 * Class used to store the data inside views for performance and reusability (ViewHolder pattern)
	 *
	 */
    public static class ViewHolder {
        public TextView textViewCreador;
        public TextView textViewFragNumVotos;
        public TextView textViewNombreReceta;
        public ImageView imageViewImagenReceta;
    }
}

# Maven's process-sources: AAR classes onto the class path, R and the resources APK by aapt.
set -e
cd target
mkdir -p classes lib r
res=(-S ../src/main/res) assets=(-A ../src/main/assets) packages=
for aar in dependency/*.aar; do
  dir=lib/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  if [ -s "$dir/R.txt" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values/values.xml
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ --extra-packages "${packages#:}"
